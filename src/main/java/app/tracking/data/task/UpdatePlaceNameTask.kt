package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDao

internal class UpdatePlaceNameTask(
        private val placeId: Int,
        private val database: AppDao,
        private val name: String) :
        AsyncTask<Void?, Void?, Void?>() {

    /**
     * Renames by placeId off the main thread; nothing reports whether a row matched.
     */
    override fun doInBackground(vararg voids: Void?): Void? {
        database.updateLocationName(placeId, name)
        return null
    }
}
