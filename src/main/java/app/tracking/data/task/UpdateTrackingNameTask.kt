package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDao
import app.database.TrackingDaoImpl

internal class UpdateTrackingNameTask(private val clockId: Int,
                                      private val database: AppDao,
                                      private val name: String) :
        AsyncTask<Void?, Void?, Void?>() {

    /**
     * The id passed, named clockId, is the trackingId of the track to rename.
     */
    override fun doInBackground(vararg voids: Void?): Void? {
        (database as TrackingDaoImpl).updateTrackingName(clockId, name)
        return null
    }
}
