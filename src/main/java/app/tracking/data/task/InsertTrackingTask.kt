/*
 * Inserts one Tracking row off the main thread, replacing any row with the same key, and
 * completion is not reported.
 */
package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDao
import app.database.entity.Tracking

class InsertTrackingTask(private val tracking: Tracking, private val database: AppDao) :
        AsyncTask<Void?, Void?, Void?>() {

    override fun doInBackground(vararg voids: Void?): Void? {
        database.insertTracking(tracking)
        return null
    }
}
