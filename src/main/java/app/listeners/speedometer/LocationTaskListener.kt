package app.listeners.speedometer

import android.location.Location
import c.d.b.b.n.i_2
import com.allarel.GPS.map.navigation.activity.speedometer.LocationUpdateLocationService

class LocationTaskListener(private val service: LocationUpdateLocationService)
  : c.d.b.b.n.d<Location> {
  override fun a(task: i_2<Location>) {
    if (task.r() && task.n() != null) {
      service.location = task.n()!!
    }
  }
}
