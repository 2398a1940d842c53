package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDao
import app.database.TrackingDaoImpl

internal class UpdateClockNameTask(
        private val clockId: Int,
        private val database: AppDao,
        private val name: String) :
        AsyncTask<Void?, Void?, Void?>() {

    /**
     * Renames by clockId off the main thread; nothing reports whether a row matched.
     */
    override fun doInBackground(vararg voids: Void?): Void? {
        (database as TrackingDaoImpl).updateLocationName(clockId, name)
        return null
    }
}
