/*
 * Copies a finished location task's result into the service's location, but only when the task
 * succeeded with a non-null result. Failures leave the previous value in place.
 */
package app.listeners.speedometer

import android.location.Location
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.allarel.GPS.map.navigation.activity.speedometer.LocationUpdateLocationService

class LocationTaskListener(private val service: LocationUpdateLocationService)
  : OnCompleteListener<Location> {
  override fun onComplete(task: Task<Location>) {
    if (task.isSuccessful && task.result != null) {
      service.location = task.result!!
    }
  }
}
