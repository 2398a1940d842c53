// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps SDK): a marker that a
// GoogleMap holds; made by GoogleMap.addMarker only.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    /** For GoogleMap.addMarker (the real class is made from a map delegate, never by apps). */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }
}
