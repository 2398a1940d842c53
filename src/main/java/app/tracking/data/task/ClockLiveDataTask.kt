package app.tracking.data.task

import android.os.AsyncTask
import androidx.lifecycle.LiveData
import app.database.AppDao
import app.database.TrackingDaoImpl
import app.database.entity.Clock
import app.observers.ListObserver

/**
 * isPlacesList is an Int flag, not a Boolean: only GET_ALL_PLACES selects allClocks.
 */
class ClockLiveDataTask(
        private val database: AppDao,
        private val callback: ListObserver<Clock>,
        private val isPlacesList: Int) :
        AsyncTask<Void?, Void?, LiveData<List<Clock>>>() {

    override fun doInBackground(vararg p0: Void?): LiveData<List<Clock>>? {
        // Any value other than GET_ALL_PLACES, for example 0 or 2, yields checkedClocks.
        return if (isPlacesList == GET_ALL_PLACES) {
            (database as TrackingDaoImpl).allClocks
        } else {
            (database as TrackingDaoImpl).checkedClocks
        }
    }

    override fun onPostExecute(locationList: LiveData<List<Clock>>) {
        callback.onListChanged(locationList)
    }

    companion object {
        const val GET_ALL_PLACES = 1
    }
}
