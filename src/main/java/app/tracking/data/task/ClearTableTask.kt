package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDao

internal class ClearTableTask(private val database: AppDao) :
        AsyncTask<Void?, Void?, Void?>() {

    /**
     * Fire-and-forget: deletes every track with no completion callback.
     */
    override fun doInBackground(vararg voids: Void?): Void? {
        database.deleteAllTracking()
        return null
    }
}
