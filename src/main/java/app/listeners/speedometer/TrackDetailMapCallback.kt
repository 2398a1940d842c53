package app.listeners.speedometer

import c.d.b.b.d.j_2
import com.allarel.GPS.map.navigation.activity.speedometer.TrackDetailActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class TrackDetailMapCallback(private val activity: TrackDetailActivity) : c.d.b.b.i.d {
  override fun f(googleMap: c.d.b.b.i.b?) {
    with(googleMap!!) {
      e(true)
      val cameraPosition = LatLng(activity.latitude, activity.longitude)
      val markerOptions = MarkerOptions()
      markerOptions.F(cameraPosition)
      a(markerOptions)
      b(j_2.K(cameraPosition, 16f))
    }
  }
}
