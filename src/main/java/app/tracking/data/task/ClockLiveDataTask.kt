package app.tracking.data.task

import android.os.AsyncTask
import androidx.lifecycle.LiveData
import app.database.AppDao
import app.database.entity.Clock
import app.observers.ListObserver

/**
 * listType GET_ALL_CLOCKS selects every clock; any other value selects the checked ones.
 */
class ClockLiveDataTask(
        private val database: AppDao,
        private val callback: ListObserver<Clock>,
        private val listType: Int) :
        AsyncTask<Void?, Void?, LiveData<List<Clock>>>() {

    override fun doInBackground(vararg voids: Void?): LiveData<List<Clock>>? {
        // Any value other than GET_ALL_CLOCKS, for example 0 or 2, yields checkedClocks.
        return if (listType == GET_ALL_CLOCKS) {
            database.allClocks
        } else {
            database.checkedClocks
        }
    }

    override fun onPostExecute(clocks: LiveData<List<Clock>>) {
        callback.onListChanged(clocks)
    }

    companion object {
        const val GET_ALL_CLOCKS = 1
    }
}
