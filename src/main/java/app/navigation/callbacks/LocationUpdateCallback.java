package app.navigation.callbacks;

import android.location.Location;

import com.allarel.GPS.map.navigation.fragments.LocationFragment;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class LocationUpdateCallback extends c.d.b.b.h.b {

    public final LocationFragment fragment;

    public LocationUpdateCallback(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(LocationResult locationResult) {
        if (locationResult == null) {
            return;
        }
        // For each location, latLng is stored and locationSource.e gets the fragment's listener.
        // The marker at latLng and the zoom 16 passed to googleMap.c happen only when googleMap is
        // non-null. Sharing uses the raw Location even without a map.
        for (Location location : locationResult.c_4) {
            fragment.latLng = new LatLng(location.getLatitude(), location.getLongitude());

            fragment.locationSource.e(fragment.locationListener);

            if (fragment.googleMap != null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(fragment.latLng);
                fragment.googleMap.a(markerOptions);
                fragment.googleMap.c(c.d.b.b.d.j_2.K(fragment.latLng, 16.0F));
                fragment.googleMap.e(true);
            }
            if (fragment.shareMode) {
                LocationFragment.shareLocation(fragment, location);
            }
        }
    }
}
