/*
 * Hands the ready map to the pick-location activity, centres the camera on the activity's stored
 * coordinates at zoom 16 and enables the pick button. After that, each time the camera comes to
 * rest, its target is written back into the activity's latitude and longitude, so those fields
 * track the point under the map centre.
 */
package app.map.pick

import android.widget.Button
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.activity.favouriteplaces.picklocation.PickLocationActivity
import com.google.android.gms.maps.model.LatLng

class PickLocationMapReadyCallback constructor(private val activity: PickLocationActivity): OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {

        // Stored first because every later step, including the idle listener, reads the map back
        // through the activity.
        activity.googleMap = googleMap

        val latLng = LatLng(activity.latitude, activity.longitude)
        activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
        val pickButton: Button = activity.findViewById(R.id.btn_pick_location)
        // The button is enabled here, once the map exists to supply a location.
        pickButton.setEnabled(true)
        // Stores the camera target as the picked location whenever the camera stops moving
        val cameraIdleListener = object : GoogleMap.OnCameraIdleListener {
            override fun onCameraIdle() {
                activity.latitude = activity.googleMap.cameraPosition.target.latitude
                activity.longitude = activity.googleMap.cameraPosition.target.longitude
            }

        }
        activity.googleMap.setOnCameraIdleListener(cameraIdleListener)
    }

}
