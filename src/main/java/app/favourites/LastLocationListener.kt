package app.favourites

import android.location.Location
import com.allarel.GPS.map.navigation.activity.favouriteplaces.FavouritePlacesActivity
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Stores the last known location; a null result, when no location is known, is ignored.
 */
class LastLocationListener<TResult : Any>(private val activityRef: FavouritePlacesActivity) : OnSuccessListener<TResult> {

    override fun onSuccess(location: TResult?) {
        if (location != null) {
            // This cast holds only if the task this listener is attached to yields a Location.
            activityRef.currentLocation = (location as Location)
        }
    }
}
