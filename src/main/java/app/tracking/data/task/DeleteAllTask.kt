/*
 * Deletes every Location row on a background thread, and callers are not told when it finishes.
 */
package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDao

class DeleteAllTask(private val database: AppDao) :
        AsyncTask<Void?, Void?, Void?>() {

    override fun doInBackground(vararg voids: Void?): Void? {
        database.deleteAllLocations()
        return null
    }
}
