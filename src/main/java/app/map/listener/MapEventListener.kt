package app.map.listener

import app.database.entity.Place
import app.favourites.adapter.PlacesAdapter

/**
 * Callbacks from map screens to their host; each place-carrying event passes the affected Place.
 */
interface MapEventListener {
    fun onMessage(code: Int, message: String)
    fun onStatusChanged(status: Int)
    fun onMapReady(place: Place)
    fun onResolutionRequired(holder: PlacesAdapter.BannerViewHolder)
    fun onCameraIdle(place: Place)
}
