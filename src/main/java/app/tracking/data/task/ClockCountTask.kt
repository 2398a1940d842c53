/*
 * Counts clock rows on a background thread and hands the number to a CountCallback.
 */
package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDao

internal class ClockCountTask(
        private val database: AppDao,
        private val callback: CountCallback) :
        AsyncTask<Void?, Void?, Int>() {

    /**
     * Runs off the main thread.
     */
    override fun doInBackground(vararg voids: Void?): Int? {
        return database.getClockCount()
    }

    /**
     * Runs on the main thread after doInBackground returns.
     */
    override fun onPostExecute(count: Int) {
        callback.onResult(count)
    }
}
