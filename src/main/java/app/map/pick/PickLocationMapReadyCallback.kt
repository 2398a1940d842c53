package app.map.pick

import android.os.RemoteException
import android.widget.Button
import c.d.b.b.d.j_2
import c.d.b.b.i.b
import c.d.b.b.i.d
import c.d.b.b.i.i.c_2
import c.d.b.b.i.o
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.activity.favouriteplaces.picklocation.PickLocationActivity
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

class PickLocationMapReadyCallback constructor(private val activity: PickLocationActivity): d {
    override fun f(googleMap: b) {

        activity.googleMap = googleMap

        val latLng = LatLng(activity.latitude, activity.longitude)
        // The camera starts on the activity's stored coordinates, so latitude and longitude must
        // be set before the map is ready.
        activity.googleMap.c(j_2.K(latLng, 16f))
        val btn_pick_location: Button = activity.findViewById(R.id.btn_pick_location) as Button
        // The pick button stays disabled until the map exists, so a pick never reads coordinates
        // before the camera has a target.
        btn_pick_location.setEnabled(true)
        // Stores the camera target as the picked location whenever the camera stops moving
        val cameraIdleListener = object : b.a {
            override fun a() {
                // The camera position is read separately for latitude and longitude; both reads
                // happen in the same idle callback.
                val latitudePosition: CameraPosition = try {
                    activity.googleMap.a.I4()
                } catch (e: RemoteException) {
                    throw c_2(e)
                }
                activity.latitude = latitudePosition.target.latitude
                val longitudePosition: CameraPosition = try {
                    activity.googleMap.a.I4()
                } catch (e: RemoteException) {
                    throw c_2(e)
                }
                activity.longitude = longitudePosition.target.longitude
            }

        }
        // RemoteException is rethrown wrapped in c_2, so failures propagate instead of leaving the
        // listener silently unregistered.
        try {
            activity.googleMap.a.o1(o(cameraIdleListener))
        } catch (e: RemoteException) {
            throw c_2(e)
        }
    }

}
