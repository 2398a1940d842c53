package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDao
import app.database.TrackingDaoImpl

internal class ClockCountTask(
        private val database: AppDao,
        private val callback: CountCallback) :
        AsyncTask<Void?, Void?, Int>() {

    /**
     * Runs off the main thread; the cast throws ClassCastException unless the database is a
     * TrackingDaoImpl.
     */
    override fun doInBackground(vararg voids: Void?): Int? {
        return (database as TrackingDaoImpl).getClockCount()
    }

    /**
     * Runs on the main thread, so the callback may touch views.
     */
    override fun onPostExecute(integer: Int) {
        callback.onResult(integer)
    }
}
