package app.map.pick

import android.widget.Button
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.activity.favouriteplaces.picklocation.PickLocationActivity
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

class PickLocationMapReadyCallback constructor(private val activity: PickLocationActivity): OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {

        activity.googleMap = googleMap

        val latLng = LatLng(activity.latitude, activity.longitude)
        // The camera starts on the activity's stored coordinates, so latitude and longitude must
        // be set before the map is ready.
        activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
        val btn_pick_location: Button = activity.findViewById(R.id.btn_pick_location) as Button
        // The pick button stays disabled until the map exists, so a pick never reads coordinates
        // before the camera has a target.
        btn_pick_location.setEnabled(true)
        // Stores the camera target as the picked location whenever the camera stops moving
        val cameraIdleListener = object : GoogleMap.OnCameraIdleListener {
            override fun onCameraIdle() {
                // The camera position is read separately for latitude and longitude; both reads
                // happen in the same idle callback.
                val latitudePosition: CameraPosition = activity.googleMap.cameraPosition
                activity.latitude = latitudePosition.target.latitude
                val longitudePosition: CameraPosition = activity.googleMap.cameraPosition
                activity.longitude = longitudePosition.target.longitude
            }

        }
        activity.googleMap.setOnCameraIdleListener(cameraIdleListener)
    }

}
