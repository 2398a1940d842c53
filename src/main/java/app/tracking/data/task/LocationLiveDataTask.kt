/*
 * Fetches the LiveData of all Location rows in the background and gives it to a PlaceListObserver
 * on the main thread, which can then observe it for updates.
 */
package app.tracking.data.task

import android.os.AsyncTask
import androidx.lifecycle.LiveData
import app.database.AppDao
import app.database.entity.Place
import app.observers.PlaceListObserver

internal class LocationLiveDataTask(
        private val database: AppDao,
        private val callback: PlaceListObserver) :
        AsyncTask<Void?, Void?, LiveData<List<Place>>>() {

    override fun doInBackground(vararg voids: Void?): LiveData<List<Place>>? {
        return database.liveLocations
    }

    override fun onPostExecute(locationList: LiveData<List<Place>>) {
        callback.onPlacesChanged(locationList)
    }
}
