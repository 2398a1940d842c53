/*
 * Performs one of three id-based writes off the main thread, chosen by mode: delete a place,
 * uncheck a clock, or delete a track.
 */
package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDao

internal class SetStatusTask(private val id: Int,
                             private val database: AppDao,
                             private val mode: Int) :
        AsyncTask<Void?, Void?, Void?>() {

    override fun doInBackground(vararg voids: Void?): Void? {
        // Mode picks the action, and a value with no branch, such as 0 or 4, falls through and
        // writes nothing.
        when (mode) {
            MODE_DELETE_PLACE -> {
                database.deleteLocation(id)
                return null
            }
            MODE_UNCHECK_CLOCK -> {
                database.setClockChecked(id, 0)
                return null
            }
            MODE_DELETE_TRACKING -> {
                database.deleteTracking(id)
                return null
            }
        }
        return null
    }

    companion object {
        const val MODE_DELETE_PLACE = 1
        const val MODE_UNCHECK_CLOCK = 2
        const val MODE_DELETE_TRACKING = 3
    }
}
