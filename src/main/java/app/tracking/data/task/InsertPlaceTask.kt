/*
 * Runs one Place insert on a background thread. A Place whose key already exists overwrites the
 * stored row, and no callback reports completion.
 */
package app.tracking.data.task

import android.os.AsyncTask
import app.database.AppDao
import app.database.entity.Place

/**
 * Stores a Place through insertLocation.
 */
internal class InsertPlaceTask(private val place: Place,
                               private val database: AppDao) :
        AsyncTask<Void?, Void?, Void?>() {

    override fun doInBackground(vararg voids: Void?): Void? {
        database.insertLocation(place)
        return null
    }
}
