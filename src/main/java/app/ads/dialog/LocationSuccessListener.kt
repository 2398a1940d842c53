package app.ads.dialog

import android.location.Location
import android.os.Looper
import c.d.b.b.d.j_2
import com.allarel.GPS.map.navigation.activity.LiveTrafficActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class LocationSuccessListener<TResult>(private val owner: LiveTrafficActivity.LocationHandler) : c.d.b.b.n.f_2 {

  override fun b(o: Any?) {
    val location = o as Location?
    if (location != null) {
      with(owner.activity) {
        val map = googleMap
        if (map != null) {
          map.b(j_2
            .K(LatLng(location.latitude,
              location.longitude), 12f))
        }
        val marker = map?.a(MarkerOptions().F(
          LatLng(location.latitude,
            location.longitude)))
        if (marker != null) {
          return
        }
      }
    }
    val client = LiveTrafficActivity.getFusedLocationClient(owner.activity)
    with(owner.activity) {
      client.f(locationRequest,
        locationCallback, 
        Looper.getMainLooper())
    }
  }
}
