package app.navigation.callbacks;

import android.location.Location;

import com.allarel.GPS.map.navigation.fragments.LocationFragment;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class LocationUpdateCallback extends LocationCallback {

    public final LocationFragment fragment;

    public LocationUpdateCallback(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        if (locationResult == null) {
            return;
        }
        // For each location, latLng is stored and locationClient.removeLocationUpdates gets the fragment's callback.
        // The marker at latLng and the zoom 16 passed to googleMap.moveCamera happen only when googleMap is
        // non-null. Sharing uses the raw Location even without a map.
        for (Location location : locationResult.getLocations()) {
            fragment.latLng = new LatLng(location.getLatitude(), location.getLongitude());

            fragment.locationClient.removeLocationUpdates(fragment.locationCallback);

            if (fragment.googleMap != null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(fragment.latLng);
                fragment.googleMap.addMarker(markerOptions);
                fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(fragment.latLng, 16.0F));
                fragment.googleMap.setMyLocationEnabled(true);
            }
            if (fragment.shareMode) {
                LocationFragment.shareLocation(fragment, location);
            }
        }
    }
}
