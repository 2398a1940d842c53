package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDao
import app.database.TrackingDaoImpl

internal class ClearTableTask(private val database: AppDao) :
        AsyncTask<Void?, Void?, Void?>() {

    /**
     * Fire-and-forget; the cast fails unless the database is a TrackingDaoImpl.
     */
    override fun doInBackground(vararg voids: Void?): Void? {
        (database as TrackingDaoImpl).deleteAllTracking()
        return null
    }
}
