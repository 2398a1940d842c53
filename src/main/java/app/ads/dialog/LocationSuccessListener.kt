/*
 * Handles the last-known location for the live traffic screen. A non-null location animates the
 * activity's map to that point at zoom 12 and adds a marker there. If the location is null or no
 * marker was added, for example because the map is not ready yet, it asks for continuous updates
 * instead. Those updates use the activity's request and callback on the main looper.
 */
package app.ads.dialog

import android.location.Location
import android.os.Looper
import com.google.android.gms.maps.CameraUpdateFactory
import com.allarel.GPS.map.navigation.activity.LiveTrafficActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class LocationSuccessListener(private val settingsListener: LiveTrafficActivity.SettingsSuccessListener) : com.google.android.gms.tasks.OnSuccessListener<Location> {

  override fun onSuccess(location: Location?) {
    if (location != null) {
      with(settingsListener.activity) {
        val map = googleMap
        if (map != null) {
          map.animateCamera(CameraUpdateFactory
            .newLatLngZoom(LatLng(location.latitude,
              location.longitude), 12f))
        }
        val marker = map?.addMarker(MarkerOptions().position(
          LatLng(location.latitude,
            location.longitude)))
        // A placed marker means the fix is shown, so no location updates are requested.
        if (marker != null) {
          return
        }
      }
    }
    val client = LiveTrafficActivity.getFusedLocationClient(settingsListener.activity)
    with(settingsListener.activity) {
      client.requestLocationUpdates(locationRequest,
        locationCallback, 
        Looper.getMainLooper())
    }
  }
}
