package app.navigation.callbacks;

import android.location.Location;

import com.allarel.GPS.map.navigation.fragments.CompassFragment;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

public class CompassLocationCallback extends LocationCallback {

    public final CompassFragment fragment;

    public CompassLocationCallback(CompassFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A null result is ignored. Each location overwrites userLatLng, so the last one in the result
     * wins. fragment.locationCallback is passed to locationClient.removeLocationUpdates once per location.
     */
    @Override
    public void onLocationResult(LocationResult locationResult) {
        if (locationResult == null) {
            return;
        }
        for (Location location : locationResult.getLocations()) {
            fragment.userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            fragment.locationClient.removeLocationUpdates(fragment.locationCallback);
        }
    }
}
