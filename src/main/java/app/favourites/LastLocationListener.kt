/*
 * Stores the last known device location on the activity when the location task succeeds; a null
 * result leaves any earlier location unchanged.
 */
package app.favourites

import android.location.Location
import com.allarel.GPS.map.navigation.activity.favouriteplaces.FavouritePlacesActivity
import com.google.android.gms.tasks.OnSuccessListener

class LastLocationListener(private val activity: FavouritePlacesActivity) : OnSuccessListener<Location> {

    override fun onSuccess(location: Location?) {
        if (location != null) {
            activity.currentLocation = location
        }
    }
}
