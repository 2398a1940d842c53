/*
 * Subscribes to a live list of saved places, tied to the activity's lifecycle, and keeps the
 * activity's place list, its adapter and the list-or-empty display in step with each emission. The
 * first emission finds no adapter yet, so it builds one with a PlaceActionHandler and attaches it
 * to the recycler view. Later emissions refill the shared list, notify the adapter and switch the
 * display.
 */
package app.favourites

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.database.entity.Place
import app.favourites.adapter.PlacesAdapter
import app.observers.PlaceListObserver
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.activity.favouriteplaces.FavouritePlacesActivity

class FavouritesObserver(val activity: FavouritePlacesActivity) : PlaceListObserver {

    override fun onPlacesChanged(data: LiveData<List<Place>>) {
        data.observe(activity, Observer { places ->
            if (activity.placesAdapter != null) {
                activity.places.clear()
                activity.places.addAll(places!!)

                if (places.isNotEmpty()) {
                    activity.placesAdapter!!.places = activity.places
                    activity.placesAdapter!!.notifyDataSetChanged()
                    FavouritePlacesActivity.showPlaces(activity)
                } else {
                    activity.placesAdapter!!.places.clear()
                    activity.placesAdapter!!.notifyDataSetChanged()
                    FavouritePlacesActivity.showNoPlaces(activity)
                }

            } else {
                activity.places.addAll(places!!)
                // The adapter is given the activity's own list object, so refilling
                // activity.places on later emissions changes what the adapter renders.
                activity.placesAdapter = PlacesAdapter(activity, activity.places, PlaceActionHandler(this@FavouritesObserver, places))
                if (places.isNotEmpty()) {
                    FavouritePlacesActivity.showPlaces(activity)
                } else {
                    FavouritePlacesActivity.showNoPlaces(activity)
                }
                // The recycler view gets its adapter only here, on the first emission; later
                // emissions reuse it and only notify it.
                val recyclerView = activity.getViewById(R.id.rv_favourite_places) as RecyclerView
                recyclerView.adapter = activity.placesAdapter
            }
        })
    }
}
