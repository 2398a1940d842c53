/*
 * Obtains the LiveData of all Tracking rows off the main thread and passes it to a ListObserver on
 * the main thread. Later table changes reach observers through that LiveData.
 */
package app.tracking.data.task

import android.os.AsyncTask
import androidx.lifecycle.LiveData
import app.database.AppDao
import app.observers.ListObserver
import app.database.entity.Tracking

internal class TrackingLiveDataTask(
        private val database: AppDao,
        private val callback: ListObserver<Tracking>) :
        AsyncTask<Void?, Void?, LiveData<List<Tracking>>>() {

    override fun doInBackground(vararg voids: Void?): LiveData<List<Tracking>>? {
        return database.liveTracking
    }

    override fun onPostExecute(tracks: LiveData<List<Tracking>>) {
        callback.onListChanged(tracks)
    }
}
