package app.navigation.callbacks;

import android.location.Location;
import android.os.Looper;

import com.allarel.GPS.map.navigation.fragments.LocationFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationLastLocationListener implements OnSuccessListener<Location> {

    public final LocationFragment.LastLocationRequester owner;

    public LocationLastLocationListener(LocationFragment.LastLocationRequester owner) {
        this.owner = owner;
    }

    /**
     * Unlike LocationUpdateCallback, googleMap is not null-checked here, so the map must exist
     * before this runs. On a null location, latLng is unchanged, nothing is shared, and the
     * request and callback go to locationClient.requestLocationUpdates with the main looper.
     */
    @Override
    public void onSuccess(Location location) {
        if (location != null) {
            owner.fragment.latLng = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(owner.fragment.latLng);
            owner.fragment.googleMap.addMarker(markerOptions);
            owner.fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(owner.fragment.latLng, 16.0F));
            owner.fragment.googleMap.setMyLocationEnabled(true);
            if (owner.fragment.shareMode) {
                LocationFragment.shareLocation(owner.fragment, location);
            }
        } else {
            owner.fragment.locationClient.requestLocationUpdates(owner.fragment.locationRequest, owner.fragment.locationCallback, Looper.getMainLooper());
        }
    }
}
