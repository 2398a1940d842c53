package app.listeners.speedometer

import c.d.b.b.d.j_2
import com.allarel.GPS.map.navigation.activity.speedometer.SpeedometerActivity
import com.google.android.gms.maps.model.LatLng

class SpeedometerMapReadyCallback(private val activity: SpeedometerActivity)
  : c.d.b.b.i.d {
  override fun f(googleMap: c.d.b.b.i.b) {
    activity.googleMap = googleMap
    if (activity.hasLocationPermission()) {
      googleMap.e(true)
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
        googleMap.c(j_2.K(
          LatLng(latitude, longitude), 16f))
      }
    }
  }
}
