// Stand-in for com.google.android.gms.location.LocationSettingsResponse (Play services location):
// the success result of SettingsClient.checkLocationSettings.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
