package com.allarel.GPS.map.navigation.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.RemoteException
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TypefaceSpan
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import app.ads.dialog.LocationSuccessListener
import c.d.b.b.d.j_2
import c.d.b.b.d.k.h_2
import c.d.b.b.h.a
import c.d.b.b.h.d
import c.d.b.b.h.e_2
import c.d.b.b.n.f_2
import c.d.b.b.n.i_2
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import f.b.c.k_2
import java.util.ArrayList

class LiveTrafficActivity : k_2() {
    private var showSatellite = false
    private var showLocation = false
    lateinit var latLng: LatLng
    private lateinit var fusedLocationClient: a
    private var locationRequest: LocationRequest? = null
    private lateinit var locationCallback: c.d.b.b.h.b
    private var googleMap: c.d.b.b.i.b? = null
    /**
     * Request codes checked in onRequestPermissionsResult (2) and onActivityResult (1).
     */
    private val permissionRequestCode = 2
    private val resolutionRequestCode = 1


    /**
     * Permissions are requested only when both coarse and fine are denied. Otherwise the location
     * settings are checked, and nothing happens while locationRequest is null.
     */
    private fun checkPermissionsAndLocate() {
        if (f.i.d.a.a(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            f.i.d.a.a(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            f.i.c.a.d(
                this,
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                permissionRequestCode,
            )
        } else {
            locationRequest?.let{request->
                val requests = ArrayList<LocationRequest>()
                requests.add(request)
                val client = e_2(this)
                val task: i_2<c.d.b.b.h.d> = client.d(LocationSettingsRequest(requests, false, false, null))

                // Once the location settings are satisfied, read the last known location
                val settingsSuccessListener = object : f_2<d> {
                    override fun b(response: d?) {
                        val lastLocationTask: i_2<Location> = fusedLocationClient.d()
                        // Here "this" is the settings listener object, not the activity.
                        lastLocationTask.i(c.d.b.b.n.k_2.a, LocationSuccessListener(this))
                    }
                }
                task.i(c.d.b.b.n.k_2.a, settingsSuccessListener)

                task.f(c.d.b.b.n.k_2.a, object : c.d.b.b.n.e_2 {
                    override fun c(e: Exception) {
                        // Only h_2 failures get a resolution dialog. Its result comes back through
                        // onActivityResult with resolutionRequestCode and reruns the check on
                        // RESULT_OK. Other failures, and a failed dialog launch, end the attempt
                        // silently.
                        if (e is h_2) {
                            // Location settings are not satisfied, but this can be fixed
                            // by showing the user a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                e.a(this@LiveTrafficActivity, resolutionRequestCode)
                            } catch (sendEx: IntentSender.SendIntentException) {
                            }
                        }
                    }
                })
            }
        }
    }
    private fun setTitleWithFont(title: String) {
        val graphikBlackFont = "quicksand_regular.ttf"

        val spannable = SpannableString(title)
        // The span covers the whole title, from 0 to its length.
        spannable.setSpan(
            TypefaceSpan(graphikBlackFont),
            0,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )

        u()?.r(spannable)
    }
    override fun attachBaseContext(newBase: Context?) {
        // The base context is swapped for the locale-adjusted one before attaching; a null context
        // is passed through.
        super.attachBaseContext(newBase?.let { Utils.updateBaseContextLocale(it) })
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        when (requestCode) {
            permissionRequestCode ->
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    checkPermissionsAndLocate()
                }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == resolutionRequestCode && resultCode == Activity.RESULT_OK) {
            checkPermissionsAndLocate()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setAppLocale(this)
        setContentView(R.layout.activity_live_traffic)

        u()?.m(true)

        // A title is set only for IS_SATELLITE or when there are no extras at all.
        intent.extras?.let {
            if (it.containsKey("IS_SATELLITE")) {
                showSatellite = it.getBoolean("IS_SATELLITE")
                setTitleWithFont(resources.getString(R.string.satellite))
            }
            if (it.containsKey("SHOW_LOCATION")) {
                showLocation = it.getBoolean("SHOW_LOCATION")
                // latLng is lateinit and is read in the map callback when showLocation is true.
                // Missing keys give 0.0.
                latLng = LatLng(it.getDouble("LATITUDE"), it.getDouble("LONGITUDE"))
            }
        } ?: setTitleWithFont(resources.getString(R.string.live_traffic))

        (p().G(R.id.traffic_map) as SupportMapFragment).N0(
            object : c.d.b.b.i.d {
                // With showLocation, the map places a marker at latLng and zooms to 16. Otherwise
                // it shows satellite or turns on the traffic layer, and a RemoteException is
                // rethrown wrapped in c_2.
                override fun f(p0: c.d.b.b.i.b) {
                    googleMap = p0

                    if (!showLocation) {
                        if (!showSatellite) {
                            // Turn on the traffic layer
                            try {
                                p0.a.a7(true)
                            } catch (e: RemoteException) {
                                throw c.d.b.b.i.i.c_2(e)
                            }
                        } else {
                            googleMap?.d(4)
                        }
                    }else{
                        googleMap?.a(MarkerOptions().F(latLng))
                        googleMap?.b(j_2.K(latLng, 16f))
                    }
                }
            },
        )
        // Only traffic mode builds the location client, request and callback; the other two modes
        // hide the traffic layout.
        if (!showLocation) {
            if (showSatellite) {
                hideTrafficLayout()
            } else {
                fusedLocationClient = c.d.b.b.h.a(this)
                locationRequest = LocationRequest().apply {
                    // G gets 10000 and F gets half of it, 10_000 / 2 = 5000.
                    G(10_000)
                    F((10_000 / 2).toLong())
                    H(LocationRequest.PRIORITY_HIGH_ACCURACY)
                }

                // Only the first location of a result is used. The callback is removed and the
                // loop returns, so the map is centred once at zoom 12.
                locationCallback = object : c.d.b.b.h.b() {
                    override fun a(locationResult: LocationResult?) {
                        locationResult ?: return
                        for (location in locationResult.c_4) {
                            fusedLocationClient.e(locationCallback)

                            // Zoom the map to the current location
                            googleMap?.c(j_2.K(LatLng(location.latitude, location.longitude), 12f))
                            googleMap?.a(MarkerOptions().F(LatLng(location.latitude, location.longitude)))

                            return
                        }
                    }
                }

                // Called last because the settings success path reads fusedLocationClient, which
                // is lateinit.
                checkPermissionsAndLocate()
            }
        } else {
            hideTrafficLayout()
        }
    }
    /**
     * The home item calls g.b() and consumes the event; other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                g.b()
                true
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
    private fun hideTrafficLayout() {
        findViewById<LinearLayout>(R.id.lltraffic).visibility = View.GONE
    }

}
