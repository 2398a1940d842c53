// Stand-in for com.google.android.gms.maps.model.MarkerOptions (Google Maps SDK): what
// GoogleMap.addMarker needs to place a marker.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
