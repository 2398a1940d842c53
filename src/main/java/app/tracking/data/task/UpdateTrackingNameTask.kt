/*
 * Changes the locationName column of one Tracking row, matched by trackingId. An id with no row
 * updates nothing, and no result is returned.
 */
package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDao

internal class UpdateTrackingNameTask(private val trackingId: Int,
                                      private val database: AppDao,
                                      private val name: String) :
        AsyncTask<Void?, Void?, Void?>() {

    /**
     * Renames the track with this trackingId off the main thread.
     */
    override fun doInBackground(vararg voids: Void?): Void? {
        database.updateTrackingName(trackingId, name)
        return null
    }
}
