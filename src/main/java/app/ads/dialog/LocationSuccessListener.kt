package app.ads.dialog

import android.location.Location
import android.os.Looper
import com.google.android.gms.maps.CameraUpdateFactory
import com.allarel.GPS.map.navigation.activity.LiveTrafficActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class LocationSuccessListener(private val owner: LiveTrafficActivity.LocationHandler) : com.google.android.gms.tasks.OnSuccessListener<Any?> {

  override fun onSuccess(o: Any?) {
    val location = o as Location?
    if (location != null) {
      with(owner.activity) {
        val map = googleMap
        if (map != null) {
          map.animateCamera(CameraUpdateFactory
            .newLatLngZoom(LatLng(location.latitude,
              location.longitude), 12f))
        }
        val marker = map?.addMarker(MarkerOptions().position(
          LatLng(location.latitude,
            location.longitude)))
        if (marker != null) {
          return
        }
      }
    }
    val client = LiveTrafficActivity.getFusedLocationClient(owner.activity)
    with(owner.activity) {
      client.requestLocationUpdates(locationRequest,
        locationCallback, 
        Looper.getMainLooper())
    }
  }
}
