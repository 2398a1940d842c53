/*
 * Receives periodic location updates and copies the first location of each result into the
 * activity's current location. A null result, or one with no locations, changes nothing.
 */
package app.favourites

import com.allarel.GPS.map.navigation.activity.favouriteplaces.FavouritePlacesActivity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class LocationUpdateCallback(private val activity: FavouritePlacesActivity) : LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult?) {
        if (locationResult == null) {
            return
        }

        // Only the first reported location is used
        for (location in locationResult.locations) {
            activity.currentLocation = location
            break
        }
    }
}
