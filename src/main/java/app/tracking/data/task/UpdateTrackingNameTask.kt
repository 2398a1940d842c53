package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDatabase
import app.database.TrackingDaoImpl

internal class UpdateTrackingNameTask(private val clockId: Int,
                                      private val database: AppDatabase,
                                      private val name: String) :
        AsyncTask<Void?, Void?, Void?>() {

    /**
     * The id passed is clockId, so tracking rows are renamed by clock.
     */
    override fun doInBackground(vararg voids: Void?): Void? {
        (database as TrackingDaoImpl).updateTrackingName(clockId, name)
        return null
    }
}
