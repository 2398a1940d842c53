/*
 * Map-ready callback for the speedometer screen. It stores the map on the activity and turns on
 * the my-location layer when permission is held. It then restores the last saved position from
 * string preferences under the keys LATITUDE and lONGITUDE.
 */
package app.listeners.speedometer

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.allarel.GPS.map.navigation.activity.speedometer.SpeedometerActivity
import com.google.android.gms.maps.model.LatLng

class SpeedometerMapReadyCallback(private val activity: SpeedometerActivity)
  : OnMapReadyCallback {
  override fun onMapReady(googleMap: GoogleMap) {
    activity.googleMap = googleMap
    if (activity.hasLocationPermission()) {
      googleMap.isMyLocationEnabled = true
    }
    if (activity.preferenceAdapter.preferences.getString("LATITUDE",
        "0.0")!!.toDouble() != 0.0
        && activity.preferenceAdapter.preferences.getString(
            "lONGITUDE", "0.0")!!.toDouble() != 0.0) {
      with(activity) {
        latitude = preferenceAdapter.preferences.getString(
            "LATITUDE", "0.0")!!.toDouble()

        longitude = preferenceAdapter.preferences.getString(
            "lONGITUDE", "0.0")!!.toDouble()
        // The camera jumps straight to zoom 16 without animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
          LatLng(latitude, longitude), 16f))
      }
    }
  }
}
