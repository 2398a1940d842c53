package app.navigation.callbacks;

import android.location.Location;
import android.os.Looper;

import com.allarel.GPS.map.navigation.fragments.LocationFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class LocationLastLocationListener implements c.d.b.b.n.f_2 {

    public final LocationFragment.LastLocationRequester owner;

    public LocationLastLocationListener(LocationFragment.LastLocationRequester owner) {
        this.owner = owner;
    }

    /**
     * Unlike LocationUpdateCallback, googleMap is not null-checked here, so the map must exist
     * before this runs. On a null location, latLng is unchanged, nothing is shared, and the
     * request and listener go to locationSource.f with the main looper.
     */
    @Override
    public void b(Object result) {
        Location location = (Location) result;
        if (location != null) {
            owner.fragment.latLng = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(owner.fragment.latLng);
            owner.fragment.googleMap.a(markerOptions);
            owner.fragment.googleMap.c(c.d.b.b.d.j_2.K(owner.fragment.latLng, 16.0F));
            owner.fragment.googleMap.e(true);
            if (owner.fragment.shareMode) {
                LocationFragment.shareLocation(owner.fragment, location);
            }
        } else {
            owner.fragment.locationSource.f(owner.fragment.locationRequest, owner.fragment.locationListener, Looper.getMainLooper());
        }
    }
}
