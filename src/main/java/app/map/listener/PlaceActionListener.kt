package app.map.listener

import app.database.entity.Place
import app.favourites.adapter.PlacesAdapter

/**
 * Actions on a row of the favourite-places list, carried out by the list's host; each place-carrying
 * action passes the affected Place.
 */
interface PlaceActionListener {
    fun onRename(placeId: Int, locationName: String)
    fun onRemove(placeId: Int)
    fun onPlaceClick(place: Place)
    fun onBindBanner(holder: PlacesAdapter.BannerViewHolder)
    fun onShare(place: Place)
}
