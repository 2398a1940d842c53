// Stand-in for com.google.android.gms.location.LocationSettingsResponse (Play services location):
// the success result of SettingsClient.checkLocationSettings; it names the providers found enabled.
package com.google.android.gms.location;

import java.util.Collections;
import java.util.List;

public final class LocationSettingsResponse {
    private final List<String> enabledProviders;

    LocationSettingsResponse(List<String> enabledProviders) {
        this.enabledProviders = Collections.unmodifiableList(enabledProviders);
    }

    @Override
    public String toString() {
        return "LocationSettingsResponse" + enabledProviders;
    }
}
