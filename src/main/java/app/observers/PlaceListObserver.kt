/*
 * Has the same callback shape as ListObserver, fixed to Place lists.
 */
package app.observers

import androidx.lifecycle.LiveData
import app.database.entity.Place

interface PlaceListObserver {
    fun onPlacesChanged(places: LiveData<List<Place>>)
}
