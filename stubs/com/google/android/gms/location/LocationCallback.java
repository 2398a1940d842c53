// Stand-in for com.google.android.gms.location.LocationCallback (Play services location): receives
// the updates that FusedLocationProviderClient.requestLocationUpdates hands on.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
