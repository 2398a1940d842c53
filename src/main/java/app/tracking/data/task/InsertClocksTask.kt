/*
 * Writes the whole list in one insertClocks call off the main thread, and a clock with an existing
 * key replaces the stored row.
 */
package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDao
import app.database.entity.Clock

internal class InsertClocksTask(
        private val clocks: ArrayList<Clock>,
        private val database: AppDao) :
        AsyncTask<Void?, Void?, Void?>() {

    override fun doInBackground(vararg voids: Void?): Void? {
        database.insertClocks(clocks)
        return null
    }
}
