// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (Play services
// location). It hands on to android.location.LocationManager: the last location is the newest last
// known location of the enabled providers; updates come from the enabled providers that suit the
// request's priority, delivered as LocationResults on the Looper given.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    /** One registration per callback, as in the real client: a new request replaces the old one. */
    private static final Map<LocationCallback, LocationListener> REGISTRATIONS =
            Collections.synchronizedMap(new IdentityHashMap<LocationCallback, LocationListener>());

    private final LocationManager manager;

    public FusedLocationProviderClient(Context context) {
        Context app = context.getApplicationContext();
        manager = (LocationManager) (app != null ? app : context).getSystemService(Context.LOCATION_SERVICE);
    }

    /** The enabled providers that serve a priority: the passive one for NO_POWER, else the others. */
    static List<String> enabledProviders(LocationManager manager, int priority) {
        List<String> providers = new ArrayList<>();
        for (String provider : manager.getProviders(true)) {
            boolean passive = LocationManager.PASSIVE_PROVIDER.equals(provider);
            if (passive == (priority == LocationRequest.PRIORITY_NO_POWER)) {
                providers.add(provider);
            }
        }
        return providers;
    }

    /** Throws SecurityException, as LocationManager does, without a location permission. */
    public Task<Location> getLastLocation() {
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        source.setResult(newest);
        return source.getTask();
    }

    /** Throws SecurityException, as LocationManager does, without a location permission. */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        REGISTRATIONS.put(callback, listener);
        try {
            for (String provider : enabledProviders(manager, request.getPriority())) {
                manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, listener, looper);
            }
        } catch (RuntimeException e) {
            REGISTRATIONS.remove(callback);
            manager.removeUpdates(listener);
            throw e;
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = REGISTRATIONS.remove(callback);
        if (listener != null) {
            manager.removeUpdates(listener);
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
