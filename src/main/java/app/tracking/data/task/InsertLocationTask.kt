package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDao
import app.database.TrackingDaoImpl
import app.database.entity.Tracking

class InsertLocationTask(private val location: Tracking, private val database: AppDao) :
        AsyncTask<Void?, Void?, Void?>() {

    /**
     * Writes one Tracking row off the main thread, with no completion callback.
     */
    override fun doInBackground(vararg voids: Void?): Void? {
        (database as TrackingDaoImpl).insertTracking(location)
        return null
    }
}
