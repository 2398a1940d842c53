package app.navigation.callbacks;

import android.location.Location;

import com.allarel.GPS.map.navigation.fragments.CompassFragment;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

public class CompassLocationCallback extends c.d.b.b.h.b {

    public final CompassFragment fragment;

    public CompassLocationCallback(CompassFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A null result is ignored. Each location overwrites userLatLng, so the last one in the result
     * wins. fragment.locationCallback is passed to locationClient.e once per location.
     */
    @Override
    public void a(LocationResult locationResult) {
        if (locationResult == null) {
            return;
        }
        for (Location location : locationResult.c_4) {
            fragment.userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            fragment.locationClient.e(fragment.locationCallback);
        }
    }
}
