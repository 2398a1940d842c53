// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK). No map tiles are drawn:
// the map keeps what it is given (markers, camera position, map type, traffic and my-location
// flags) and shows it as text on the plain view of its SupportMapFragment. Dragging the view pans
// the camera; the camera-idle listener runs after every camera move, and the my-location button
// (shown while my-location is on) runs its listener and, unless that consumes the click, moves the
// camera to the device's last known location.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Tilt and bearing stay at 0 here, since nothing in this stub changes them, while users can rotate
 * and tilt the SDK's map with gestures.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final double MAX_LATITUDE = 85.05112878;
    private static final String[] TYPE_NAMES = {"none", "normal", "satellite", "terrain", "hybrid"};

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final Context context;
    private final TextView status;
    private final Button myLocationButton;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private OnCameraIdleListener cameraIdleListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;

    /** Built by SupportMapFragment on its view. */
    GoogleMap(FrameLayout view) {
        context = view.getContext();
        status = new TextView(context);
        status.setTextColor(0xFF212121);
        status.setGravity(Gravity.CENTER);
        view.addView(status, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        myLocationButton = new Button(context);
        myLocationButton.setText("My location");
        myLocationButton.setVisibility(View.GONE);
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyLocationButton();
            }
        });
        view.addView(myLocationButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Only a one-finger drag is read, as a pan; the SDK's map also zooms on pinch and double
        // tap and rotates and tilts with two fingers, none of which this stub does.
        view.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        panBy(event.getX() - lastX, event.getY() - lastY);
                        lastX = event.getX();
                        lastY = event.getY();
                        moved = true;
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (moved) {
                            cameraMoved();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        render();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        render();
        return marker;
    }

    public void clear() {
        markers.clear();
        render();
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.applyTo(camera));
        cameraMoved();
    }

    /** Moves at once (no animation), like moveCamera. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        render();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        render();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Throws SecurityException without a location permission, as the real map does. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        render();
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    private void setCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        render();
    }

    /** The camera has stopped: the idle listener runs on the main thread. */
    private void cameraMoved() {
        TaskExecutors.MAIN_THREAD.execute(new Runnable() {
            @Override
            public void run() {
                if (cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    /** Pans by a drag of (dx, dy) pixels on a Web Mercator world of 256 dp at zoom 0. */
    private void panBy(float dx, float dy) {
        double worldSize = 256.0 * Math.pow(2.0, camera.zoom) * context.getResources().getDisplayMetrics().density;
        double longitude = camera.target.longitude - dx * 360.0 / worldSize;
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(camera.target.latitude) / 2))
                + dy * 2 * Math.PI / worldSize;
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(y)) - Math.PI / 2);
        latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        setCamera(new CameraPosition(new LatLng(latitude, longitude), camera.zoom, camera.tilt, camera.bearing));
    }

    private void onMyLocationButton() {
        if (myLocationButtonClickListener != null && myLocationButtonClickListener.onMyLocationButtonClick()) {
            return;
        }
        try {
            LocationServices.getFusedLocationProviderClient(context).getLastLocation()
                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                animateCamera(new CameraUpdate(new LatLng(location.getLatitude(), location.getLongitude()), Float.NaN));
                            }
                        }
                    });
        } catch (SecurityException e) {
            // The location permission was taken back: the camera stays where it is.
        }
    }

    private void render() {
        String type = mapType >= 0 && mapType < TYPE_NAMES.length ? TYPE_NAMES[mapType] : "type " + mapType;
        StringBuilder text = new StringBuilder();
        text.append("Map: ").append(type).append('\n');
        text.append(String.format(Locale.US, "%.5f, %.5f  zoom %.1f", camera.target.latitude,
                camera.target.longitude, camera.zoom));
        text.append('\n').append(markers.size()).append(markers.size() == 1 ? " marker" : " markers");
        if (trafficEnabled) {
            text.append(", traffic on");
        }
        if (myLocationEnabled) {
            text.append(", my location on");
        }
        status.setText(text);
    }
}
