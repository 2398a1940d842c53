package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDao
import app.database.TrackingDaoImpl

internal class SetStatusTask(private val clockId: Int,
                             private val database: AppDao,
                             private val mode: Int) :
        AsyncTask<Void?, Void?, Void?>() {

    /**
     * Any mode other than the three constants does nothing and still returns null.
     */
    override fun doInBackground(vararg voids: Void?): Void? {
        when (mode) {
            MODE_DELETE_CLOCK -> {
                (database as TrackingDaoImpl).deleteLocation(clockId)
                return null
            }
            // Unchecking writes status 0; SetClockFlagTask can set any other value.
            MODE_UNCHECK_CLOCK -> {
                (database as TrackingDaoImpl).setClockChecked(clockId, 0)
                return null
            }
            MODE_CLEAR_TRACKING_CLOCK -> {
                (database as TrackingDaoImpl).deleteTracking(clockId)
                return null
            }
        }
        return null
    }

    /**
     * Mode values passed to the constructor; they must stay distinct, since the when picks the
     * first match.
     */
    companion object {
        const val MODE_DELETE_CLOCK = 1
        const val MODE_UNCHECK_CLOCK = 2
        const val MODE_CLEAR_TRACKING_CLOCK = 3
    }
}
