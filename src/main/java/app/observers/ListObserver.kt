/*
 * Declares a callback that receives a LiveData holding a list of T.
 */
package app.observers

import androidx.lifecycle.LiveData

interface ListObserver<T> {
    fun onListChanged(list: LiveData<List<T>>)
}
