/*
 * Map-ready callback for the track detail screen. It turns on the my-location layer, adds a marker
 * at the activity's latitude and longitude, and animates the camera there at zoom 16.
 */
package app.listeners.speedometer

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.allarel.GPS.map.navigation.activity.speedometer.TrackDetailActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class TrackDetailMapCallback(private val activity: TrackDetailActivity) : OnMapReadyCallback {
  override fun onMapReady(googleMap: GoogleMap?) {
    // The map is asserted non-null, so a null map throws NullPointerException before anything is
    // drawn.
    with(googleMap!!) {
      isMyLocationEnabled = true
      val cameraPosition = LatLng(activity.latitude, activity.longitude)
      val markerOptions = MarkerOptions()
      markerOptions.position(cameraPosition)
      addMarker(markerOptions)
      animateCamera(CameraUpdateFactory.newLatLngZoom(cameraPosition, 16f))
    }
  }
}
