package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDao
import app.database.TrackingDaoImpl
import app.database.entity.Place

/**
 * Takes a Place, not a Clock, and stores it through insertLocation.
 */
internal class InsertClockTask(private val clock: Place,
                               private val database: AppDao) :
        AsyncTask<Void?, Void?, Void?>() {

    override fun doInBackground(vararg voids: Void?): Void? {
        (database as TrackingDaoImpl).insertLocation(clock)
        return null
    }
}
