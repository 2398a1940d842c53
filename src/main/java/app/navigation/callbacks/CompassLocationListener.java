package app.navigation.callbacks;

import android.location.Location;
import android.os.Looper;

import com.allarel.GPS.map.navigation.fragments.CompassFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

public class CompassLocationListener implements OnSuccessListener<Location> {

    public final CompassFragment.LastLocationRequester owner;

    public CompassLocationListener(CompassFragment.LastLocationRequester owner) {
        this.owner = owner;
    }

    /**
     * Handles the last-location lookup. A non-null location sets userLatLng at once. On null,
     * userLatLng stays unchanged, and the fragment's request and callback go to locationClient.requestLocationUpdates
     * with the main looper.
     */
    @Override
    public void onSuccess(Location location) {
        if (location != null) {
            owner.fragment.userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            owner.fragment.locationClient.requestLocationUpdates(owner.fragment.locationRequest, owner.fragment.locationCallback, Looper.getMainLooper());
        }
    }
}
