/*
 * Shows a compass image that turns with the device and, once userLatLng is set, a second dial that
 * points along the bearing from the user to a fixed pair of coordinates. onCreateView runs its
 * setup once and calls ensureLocationEnabled, which asks for location permission, then checks
 * location settings, then asks the fused provider for the last known location. Accelerometer and
 * magnetometer readings arrive between onResume and onPause and are smoothed in onSensorChanged
 * into a heading. The heading rotates the compass image and, when userLatLng is non-null, feeds
 * updateQiblaDirection. Both animations read and write currentAngle.
 */
package com.allarel.GPS.map.navigation.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.navigation.callbacks.CompassLocationCallback;
import app.navigation.callbacks.CompassLocationListener;
import app.navigation.callbacks.ShowCompassLayoutTask;

import com.allarel.GPS.map.navigation.R;
import com.allarel.GPS.map.navigation.activity.MainActivity;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class CompassFragment extends Fragment implements SensorEventListener {
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magnetometer;
    /**
     * getRotationMatrix fills these as 3x3 matrices, hence nine floats each.
     */
    public float[] rotationMatrix = new float[9];
    public float[] inclinationMatrix = new float[9];
    /**
     * Both vectors start at zero and keep their values between events, so each reading builds on
     * the last. With alpha 0.97 a steady reading of 9.8 gives 0.294 after one event and about
     * 0.579 after two.
     */
    public float[] gravity = new float[3];
    public float[] geomagnetic = new float[3];
    public ImageView compassImage;
    /**
     * Holds the last heading handed to an animation, so the next rotation starts where the
     * previous one ended.
     */
    public float currentAngle;
    public TextView angleText;
    public View rootView;
    public float heading;
    public ConstraintLayout mainLayout;
    public ImageView qiblaCompass;
    public Context context;
    public FusedLocationProviderClient locationClient;
    public LocationRequest locationRequest;
    public LocationCallback locationCallback;
    /**
     * Stays null until something assigns it; updateQiblaDirection reads it without a check, so
     * callers must test it first.
     */
    public LatLng userLatLng;
    public int permissionRequestCode = 2;
    public FirebaseAnalytics analytics;
    public ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // rootView is kept for the fragment's life, so setup runs only on the first call and later
        // calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_compass, container, false);
            ((MainActivity) getActivity()).setHomeAsUp(true);
            SpannableString title = new SpannableString(getResources().getString(R.string.qibla_direction));
            title.setSpan(new TypefaceSpan("quicksand_regular.ttf"), 0, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);
            setHasOptionsMenu(true);


            compassImage = rootView.findViewById(R.id.compassImg);
            qiblaCompass = rootView.findViewById(R.id.qibla_compass);
            angleText = rootView.findViewById(R.id.angleTxt);
            mainLayout = rootView.findViewById(R.id.cl_main);

            progressBar=rootView.findViewById(R.id.pb);


            // Uses the context saved in onAttach, which runs before onCreateView.
            locationClient = LocationServices.getFusedLocationProviderClient(context);

            // The request polls at most every 5 s and normally every 10 s; in this file it is only
            // used to build the settings check.
            locationRequest = new LocationRequest();
            locationRequest.setInterval(10000);
            locationRequest.setFastestInterval(5000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            locationCallback = new CompassLocationCallback(this);

            // If permission is missing, this only requests it and returns;
            // onRequestPermissionsResult calls it again once either permission is granted.
            ensureLocationEnabled();

            // Initialize sensors
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            analytics = FirebaseAnalytics.getInstance(getActivity());
            // Handler() binds to the current thread's looper, so the task runs on the UI thread
            // two seconds after the first creation.
            new Handler().postDelayed(new ShowCompassLayoutTask(this), 2000L); // Delay of 2 seconds

            Bundle bundle = new Bundle();
            String id = "QIBLA_DIRECTION";
            // The event name serves as both the bundle key and its value.
            bundle.putString(id, id);
            analytics.logEvent(id, bundle);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10 is the code passed to startResolutionForResult below; on success the check runs again
        // and now reaches the location step, and a cancel does nothing.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                ensureLocationEnabled();
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Locks on the fragment, so the filter arrays, heading and currentAngle are not updated by
        // two events at once.
        synchronized (this) {
            final float alpha = 0.97f;

            // Isolate the force of gravity with the low-pass filter.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Low-pass step: keep 97% of the old value and add 3% of the new one, so jitter is
                // damped at the cost of a slower response.
                gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
                gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
                gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                geomagnetic[0] = alpha * geomagnetic[0] + (1 - alpha) * event.values[0];
                geomagnetic[1] = alpha * geomagnetic[1] + (1 - alpha) * event.values[1];
                geomagnetic[2] = alpha * geomagnetic[2] + (1 - alpha) * event.values[2];
            }

            // Get rotation matrix
            if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic)) {
                // Get orientation
                float[] orientation = new float[3];
                SensorManager.getOrientation(rotationMatrix, orientation);

                // Convert radians to degrees
                float azimuth = (float) Math.toDegrees(orientation[0]);

                // Shifts the result into 0–360: an azimuth of -90 gives 270, and 45 gives 405 %
                // 360 = 45.
                heading = (azimuth + 360) % 360;

                // Create a rotation animation
                Animation animation = new RotateAnimation(-currentAngle, -heading, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                // Update the current angle for the next animation
                currentAngle = heading;

                // Set the duration of the animation
                animation.setDuration(500);
                animation.setRepeatCount(0);
                // Keeps the final rotation after the animation ends instead of snapping back to
                // the start.
                animation.setFillAfter(true);

                // Start the animation for the compass image
                compassImage.startAnimation(animation);

                if (userLatLng != null) {
                    updateQiblaDirection(heading);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Not used
    }

    /**
     * Computes the initial great-circle bearing from userLatLng to the fixed coordinates, shows it
     * as text and turns the dial by that bearing minus the device heading. For a user due south of
     * the target, longitudeDiff is 0, y is 0 and x is positive, so the bearing is 0.
     */
    public final void updateQiblaDirection(float newAngle) {
        double userLatitude = userLatLng.latitude;
        double userLongitude = userLatLng.longitude;

        double kaabaLatitude = 21.422487;
        double kaabaLongitude = 39.826206;

        double userLatRad = Math.toRadians(userLatitude);
        double kaabaLatRad = Math.toRadians(kaabaLatitude);
        double longitudeDiff = Math.toRadians(kaabaLongitude - userLongitude);

        double y = Math.sin(longitudeDiff) * Math.cos(kaabaLatRad);
        double x = Math.cos(userLatRad) * Math.sin(kaabaLatRad) -
                Math.sin(userLatRad) * Math.cos(kaabaLatRad) * Math.cos(longitudeDiff);

        // atan2 returns -180 to 180; adding 360 and taking the remainder maps it to 0–360.
        float bearing = (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
        angleText.setText(bearing + " \u00b0");
        angleText.setVisibility(View.VISIBLE);
        qiblaCompass.setVisibility(View.VISIBLE);


// Animate the qibla compass
        Animation animation = new RotateAnimation(-currentAngle + bearing, bearing - newAngle, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // When called from onSensorChanged, currentAngle already equals newAngle here.
        currentAngle = newAngle;
        animation.setDuration(500);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);

        qiblaCompass.startAnimation(animation);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Save the context
        this.context = context;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // The results are read in the order of the request in ensureLocationEnabled, coarse
            // first and fine second; either one is enough, as in ensureLocationEnabled.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                ensureLocationEnabled();
            }
        }
    }

    public final void ensureLocationEnabled() {
        // Either permission is enough; only when both are missing does it request both and stop.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
            return;
        }
        ArrayList<LocationRequest> locationRequestArrayList = new ArrayList<>();
        // With a null request the list stays empty and the settings check has nothing to test.
        if (locationRequest != null) {
            locationRequestArrayList.add(locationRequest);
        }
        SettingsClient settingsClient = LocationServices.getSettingsClient(getActivity());
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequestArrayList);
        LocationSettingsRequest settingsRequest = builder.build();
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(settingsRequest);

        // Listeners tied to the activity are removed when it stops. Inside onSuccess, this is the
        // LastLocationRequester, whose fragment field carries the fragment on.
        task.addOnSuccessListener(getActivity(), new LastLocationRequester(this) {

            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                locationClient.getLastLocation().addOnSuccessListener(getActivity(), new CompassLocationListener(this));
            }
        });
        // A resolvable failure opens the system dialog with code 10, which onActivityResult
        // handles; any other failure is ignored.
        task.addOnFailureListener(getActivity(), new OnFailureListener() {


            @Override
            public void onFailure(Exception e) {
                if (e instanceof ResolvableApiException) {
                    try {
                        ((ResolvableApiException) e).startResolutionForResult(getActivity(), 10);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // The resolution dialog could not be shown
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // The up arrow acts like Back; any other item returns false so other handlers can take
            // it.
            case android.R.id.home:
                getActivity().onBackPressed();
                break;

            default:
                return false;
        }
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The listener is added to both sensors when the fragment becomes active and removed from
        // both in onPause, so no readings come in while it is paused.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes this listener from every sensor at once, matching the two registrations in
        // onResume.
        sensorManager.unregisterListener(this);
    }

    /**
     * Success listener of the settings check that asks for the last known location; it carries
     * the fragment on to CompassLocationListener.
     */
    public abstract static class LastLocationRequester implements OnSuccessListener<LocationSettingsResponse> {
        public final CompassFragment fragment;

        public LastLocationRequester(CompassFragment fragment) {
            this.fragment = fragment;
        }
    }
}
