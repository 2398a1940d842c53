package app.navigation.callbacks;

import android.location.Location;
import android.os.Looper;

import com.allarel.GPS.map.navigation.fragments.HomeFragment;
import com.google.android.gms.tasks.OnSuccessListener;

public class HomeLocationListener implements OnSuccessListener<Location> {

    public final HomeFragment.LastLocationRequester owner;

    public HomeLocationListener(HomeFragment.LastLocationRequester owner) {
        this.owner = owner;
    }

    /**
     * A non-null last location is stored and reported at once. Otherwise a new
     * HomeLocationCallback is put in fragment.locationCallback before locationClient.requestLocationUpdates reads that
     * field, so later coordinates reach the same owner.callback.
     */
    @Override
    public void onSuccess(Location location) {
        if (location != null) {
            owner.fragment.latitude = location.getLatitude();
            owner.fragment.longitude = location.getLongitude();
            if (owner.callback != null) {
                owner.callback.onCoordinates(owner.fragment.latitude, owner.fragment.longitude);
            }
        } else {
            owner.fragment.locationCallback = new HomeLocationCallback(owner.fragment, owner.callback);
            owner.fragment.locationClient.requestLocationUpdates(owner.fragment.locationRequest, owner.fragment.locationCallback, Looper.getMainLooper());
        }
    }
}
