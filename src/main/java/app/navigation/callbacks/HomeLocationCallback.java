package app.navigation.callbacks;

import android.location.Location;

import com.allarel.GPS.map.navigation.fragments.HomeFragment;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

public class HomeLocationCallback extends LocationCallback {

    public final HomeFragment fragment;
    public final HomeFragment.CoordinatesCallback callback;

    public HomeLocationCallback(HomeFragment fragment, HomeFragment.CoordinatesCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        if (locationResult == null) {
            return;
        }

        // For each location, locationClient.removeLocationUpdates runs first, then the coordinates are stored and the
        // callback is notified. Several locations notify several times, and the last one leaves
        // the final coordinates. A null callback skips notification.
        for (Location location : locationResult.getLocations()) {
            fragment.locationClient.removeLocationUpdates(fragment.locationCallback);
            fragment.latitude = location.getLatitude();
            fragment.longitude = location.getLongitude();
            if (callback != null) {
                callback.onCoordinates(fragment.latitude, fragment.longitude);
            }
        }
    }
}
