/*
 * Shows a Google map in one of three modes chosen by intent extras: a marker at a given point, a
 * hybrid satellite view, or live traffic. Only the traffic mode creates the location client and
 * request and runs checkPermissionsAndLocate. That method requests permissions, checks location
 * settings through SettingsClient, and on success passes the last known location to
 * LocationSuccessListener. The permission result and the settings-resolution result both lead back
 * into the same check, so the flow can repeat until it succeeds or is declined. Map updates wait
 * for onMapReady, so googleMap stays null until then, and every use goes through a null-safe call.
 */
package com.allarel.GPS.map.navigation.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TypefaceSpan
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import app.ads.dialog.LocationSuccessListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskExecutors
import java.util.ArrayList

class LiveTrafficActivity : AppCompatActivity() {
    /**
     * Set from the IS_SATELLITE extra; when neither this nor showLocation is set, the traffic mode
     * runs.
     */
    private var showSatellite = false
    private var showLocation = false
    /**
     * Assigned only when SHOW_LOCATION is present; reading it in any other mode throws
     * UninitializedPropertyAccessException.
     */
    lateinit var latLng: LatLng
    /**
     * Created only in the traffic mode; getFusedLocationClient and the success path rely on that.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Stays null outside the traffic mode, which makes checkPermissionsAndLocate do nothing after
     * the permission step.
     */
    var locationRequest: LocationRequest? = null
    lateinit var locationCallback: com.google.android.gms.location.LocationCallback
    var googleMap: GoogleMap? = null
    private val permissionRequestCode = 2
    private val resolutionRequestCode = 1


    /**
     * Permission is requested only when both coarse and fine are denied; if either is granted, the
     * settings check goes ahead with the single locationRequest.
     */
    private fun checkPermissionsAndLocate() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                permissionRequestCode,
            )
        } else {
            locationRequest?.let{request->
                val requests = ArrayList<LocationRequest>()
                requests.add(request)
                val client = SettingsClient(this)
                // The check runs asynchronously; its success and failure listeners are both
                // delivered on the main thread.
                val task: Task<LocationSettingsResponse> = client.checkLocationSettings(LocationSettingsRequest.Builder().addAllLocationRequests(requests).build())

                // Once the location settings are satisfied, read the last known location
                val settingsSuccessListener = object : SettingsSuccessListener(this@LiveTrafficActivity) {
                    override fun onSuccess(response: LocationSettingsResponse?) {
                        val lastLocationTask: Task<Location> = fusedLocationClient.lastLocation
                        lastLocationTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, LocationSuccessListener(this))
                    }
                }
                // The listener holds the activity so that LocationSuccessListener receives it
                // instead of the anonymous object.
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, settingsSuccessListener)

                task.addOnFailureListener(TaskExecutors.MAIN_THREAD, object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        // Only resolvable failures get the dialog. Its result comes back through
                        // onActivityResult with resolutionRequestCode and reruns the check on
                        // RESULT_OK. Other failures, and a failed dialog launch, end the attempt
                        // silently.
                        if (e is ResolvableApiException) {
                            // Location settings are not satisfied, but this can be fixed
                            // by showing the user a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                e.startResolutionForResult(this@LiveTrafficActivity, resolutionRequestCode)
                            } catch (sendEx: IntentSender.SendIntentException) {
                            }
                        }
                    }
                })
            }
        }
    }
    /**
     * The span covers the whole title, from 0 to its length, with exclusive bounds, and then
     * replaces the action bar title.
     */
    private fun setTitleWithFont(title: String) {
        val fontFile = "quicksand_regular.ttf"

        val spannable = SpannableString(title)
        spannable.setSpan(
            TypefaceSpan(fontFile),
            0,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )

        supportActionBar?.setTitle(spannable)
    }
    override fun attachBaseContext(newBase: Context?) {
        // The base context is passed through Utils.updateBaseContextLocale before the superclass
        // sees it; a null base stays null.
        super.attachBaseContext(newBase?.let { Utils.updateBaseContextLocale(it) })
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        when (requestCode) {
            permissionRequestCode ->
                if ((grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
                    checkPermissionsAndLocate()
                }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an accepted settings dialog reruns the whole check; a cancelled one ends it.
        if (requestCode == resolutionRequestCode && resultCode == Activity.RESULT_OK) {
            checkPermissionsAndLocate()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so the layout is inflated after the locale call.
        Utils.setAppLocale(this)
        setContentView(R.layout.activity_live_traffic)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The title falls back to live_traffic only when there are no extras. When extras exist
        // without IS_SATELLITE, let returns Unit, which is not null, so the title is left unset.
        intent.extras?.let {
            if (it.containsKey("IS_SATELLITE")) {
                showSatellite = it.getBoolean("IS_SATELLITE")
                setTitleWithFont(resources.getString(R.string.satellite))
            }
            if (it.containsKey("SHOW_LOCATION")) {
                showLocation = it.getBoolean("SHOW_LOCATION")
                latLng = LatLng(it.getDouble("LATITUDE"), it.getDouble("LONGITUDE"))
            }
        } ?: setTitleWithFont(resources.getString(R.string.live_traffic))

        (supportFragmentManager.findFragmentById(R.id.traffic_map) as SupportMapFragment).getMapAsync(
            object : OnMapReadyCallback {
                // With showLocation, the map places a marker at latLng and zooms to 16. Otherwise
                // it shows satellite or turns on the traffic layer.
                override fun onMapReady(map: GoogleMap) {
                    // Kept for the location callback, which may fire before or after this point.
                    googleMap = map

                    if (!showLocation) {
                        if (!showSatellite) {
                            // Turn on the traffic layer
                            map.isTrafficEnabled = true
                        } else {
                            googleMap?.setMapType(GoogleMap.MAP_TYPE_HYBRID)
                        }
                    }else{
                        googleMap?.addMarker(MarkerOptions().position(latLng))
                        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
                    }
                }
            },
        )
        // The views are decided at once, apart from the map callback: the traffic panel is hidden
        // in both satellite and location modes.
        if (!showLocation) {
            if (showSatellite) {
                hideTrafficLayout()
            } else {
                fusedLocationClient = FusedLocationProviderClient(this)
                locationRequest = LocationRequest().apply {
                    // Interval 10000, fastest interval half of it: 10_000 / 2 = 5000.
                    setInterval(10_000)
                    setFastestInterval((10_000 / 2).toLong())
                    setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                }

                // Handles only the first location of a result: it stops updates, zooms to 12 and
                // adds a marker, and the return ends the loop. A null result is ignored.
                locationCallback = object : com.google.android.gms.location.LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult?) {
                        locationResult ?: return
                        for (location in locationResult.locations) {
                            fusedLocationClient.removeLocationUpdates(locationCallback)

                            // Zoom the map to the current location
                            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 12f))
                            googleMap?.addMarker(MarkerOptions().position(LatLng(location.latitude, location.longitude)))

                            return
                        }
                    }
                }

                checkPermissionsAndLocate()
            }
        } else {
            hideTrafficLayout()
        }
    }
    /**
     * The home item goes back and consumes the event; other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
    /**
     * Hides the traffic panel; the map stays visible.
     */
    private fun hideTrafficLayout() {
        findViewById<LinearLayout>(R.id.lltraffic).visibility = View.GONE
    }

    /**
     * The settings-success listener; it carries the activity on to LocationSuccessListener.
     */
    abstract class SettingsSuccessListener(val activity: LiveTrafficActivity) : OnSuccessListener<LocationSettingsResponse>

    /**
     * Lets code outside the activity read the private location client; it throws unless the
     * traffic mode has initialized it.
     */
    companion object {
        /**
         * Exposes the function as a static method for Java callers.
         */
        @JvmStatic
        fun getFusedLocationClient(activity: LiveTrafficActivity) = activity.fusedLocationClient
    }

}
