package app.favourites

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.database.entity.Place
import app.favourites.adapter.PlacesAdapter
import app.observers.PlaceListObserver
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.activity.favouriteplaces.FavouritePlacesActivity

/**
 * Binds the favourites LiveData to the activity's list, building the adapter on the first emission
 * and reusing it after that.
 */
class FavouritesObserver(val activity: FavouritePlacesActivity) : PlaceListObserver {

    override fun onPlacesChanged(data: LiveData<List<Place>>) {
        data.observe(activity, Observer { places ->
            val placesActivity = activity
            if (placesActivity.placesAdapter != null) {
                // The shared list is refilled in place, so the adapter keeps seeing the same list
                // instance.
                placesActivity.places.clear()
                placesActivity.places.addAll(places!!)

                if (places.isNotEmpty()) {
                    placesActivity.placesAdapter!!.places = placesActivity.places
                    placesActivity.placesAdapter!!.notifyDataSetChanged()
                    FavouritePlacesActivity.showPlaces(placesActivity)
                } else {
                    // This clears the adapter's list, which is the activity's list once the
                    // adapter was built from it.
                    placesActivity.placesAdapter!!.places.clear()
                    placesActivity.placesAdapter!!.notifyDataSetChanged()
                    FavouritePlacesActivity.showNoPlaces(placesActivity)
                }

            } else {
                placesActivity.places.addAll(places!!)
                // The handler gets the first emission's list; later emissions update only the
                // activity's list.
                placesActivity.placesAdapter = PlacesAdapter(placesActivity, placesActivity.places, PlaceActionHandler(this@FavouritesObserver, places))
                if (places.isNotEmpty()) {
                    FavouritePlacesActivity.showPlaces(placesActivity)
                } else {
                    FavouritePlacesActivity.showNoPlaces(placesActivity)
                }
                val rv = placesActivity.getViewById(R.id.rv_favourite_places) as RecyclerView
                rv.adapter = placesActivity.placesAdapter
            }
        })
    }
}
