// Stand-in for com.google.android.gms.location.SettingsClient (Play services location). The
// settings are satisfied when an enabled LocationManager provider can serve each location request
// (an empty settings request is checked like one balanced-power request); otherwise the task fails
// with a ResolvableApiException whose resolution opens the system's location settings.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.List;

public class SettingsClient {
    /** CommonStatusCodes.RESOLUTION_REQUIRED. */
    private static final int RESOLUTION_REQUIRED = 6;

    private final Context context;
    private final LocationManager manager;

    public SettingsClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        TaskCompletionSource<LocationSettingsResponse> source = new TaskCompletionSource<>();
        List<LocationRequest> requests = request.getLocationRequests();
        if (requests.isEmpty()) {
            requests = Collections.singletonList(new LocationRequest());
        }
        for (LocationRequest locationRequest : requests) {
            if (FusedLocationProviderClient.enabledProviders(manager, locationRequest.getPriority()).isEmpty()) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                PendingIntent resolution = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                source.setException(new ResolvableApiException(
                        new Status(RESOLUTION_REQUIRED, "Location settings are off", resolution)));
                return source.getTask();
            }
        }
        source.setResult(new LocationSettingsResponse());
        return source.getTask();
    }
}
