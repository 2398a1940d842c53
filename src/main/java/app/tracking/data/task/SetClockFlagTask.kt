/*
 * Sets one clock's isChecked value by id on a background thread. The status is written as given,
 * and 1 means checked.
 */
package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDao

internal class SetClockFlagTask(private val clockId: Int,
                                private val database: AppDao,
                                private val status: Int) :
        AsyncTask<Void?, Void?, Void?>() {

    override fun doInBackground(vararg voids: Void?): Void? {
        database.setClockChecked(clockId, status)
        return null
    }
}
