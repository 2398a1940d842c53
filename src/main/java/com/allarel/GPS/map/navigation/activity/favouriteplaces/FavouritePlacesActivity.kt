/*
 * Shows the user's saved favourite places in a vertical list and lets them add the device's
 * current position or a position picked on a map, or delete them all. onCreate wires up the
 * location client, Room database, Geocoder, list and a high-accuracy request, then asks for
 * location permission and location settings. Once both are granted, the last known location goes
 * to LastLocationListener, and onResume/onStop start and stop periodic updates to
 * LocationUpdateCallback. Each new place gets an address from the Geocoder and the current date
 * and time, and is written through InsertPlaceTask. Request codes 5 (picker) and 10 (settings
 * dialog) route results into onActivityResult.
 */
package com.allarel.GPS.map.navigation.activity.favouriteplaces

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.TypefaceSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.database.entity.Place
import app.tracking.data.task.DeleteAllTask
import app.tracking.data.task.InsertPlaceTask
import app.tracking.data.task.LocationLiveDataTask
import app.favourites.FavouritesObserver
import app.favourites.LastLocationListener
import app.favourites.LocationUpdateCallback
import app.favourites.ScrollListener
import app.favourites.adapter.PlacesAdapter
import app.gps.map.navigation.core.widget.menu.MenuItemClickListener

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnSuccessListener

import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils
import com.allarel.GPS.map.navigation.activity.favouriteplaces.picklocation.PickLocationActivity
import com.allarel.GPS.map.navigation.room.AppRoomDatabase
import com.allarel.GPS.map.navigation.w9jds.FloatingActionMenu
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.activity_favourite_places.*

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.Executor

class FavouritePlacesActivity : AppCompatActivity() {

    var places = ArrayList<Place>()
    /**
     * Built in onCreate before ensureLocationEnabled runs. The same request drives both the
     * settings check and the updates started in onResume.
     */
    var locationRequest: LocationRequest? = null
    lateinit var fusedLocationClient : FusedLocationProviderClient
    lateinit var locationCallback: com.google.android.gms.location.LocationCallback
    /**
     * This class only reads this value. While it is null, the current-location button does nothing
     * and the picker button only shows a toast.
     */
    var currentLocation : Location? = null
    lateinit var database : AppRoomDatabase
    lateinit var geocoder: Geocoder
    var placesAdapter: PlacesAdapter? = null
    /**
     * Kept apart from the activity-result codes 5 and 10 so onRequestPermissionsResult can tell
     * its own request apart.
     */
    val permissionRequestCode = 6
    lateinit var layoutManager: RecyclerView.LayoutManager
    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setAppLocale(this)
        setContentView(R.layout.activity_favourite_places)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Custom Title
        val titleText = resources.getString(R.string.favourite_places)
        val title = SpannableString(titleText)
        title.setSpan(TypefaceSpan("quicksand_regular.ttf"), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        supportActionBar?.setTitle(title)

        // Firebase Analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        fusedLocationClient = FusedLocationProviderClient(this)

        database = AppRoomDatabase.getDatabase(this)

        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_favourite_places.layoutManager =  layoutManager
        rv_favourite_places.setHasFixedSize(true)

        geocoder = Geocoder(this)

        // Updates arrive about every 10 s, or as often as every 5 s when another client already
        // triggers them, at high accuracy.
        locationRequest = LocationRequest().apply {
            setInterval(10000)
            setFastestInterval(5000)
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }
        locationCallback = LocationUpdateCallback(this)

        rv_favourite_places.addOnScrollListener(ScrollListener(this))

        // Must follow the locationRequest assignment above; with a null request the settings check
        // and last-location fetch are skipped.
        ensureLocationEnabled()

        // Inside apply, this is the observer, so LocationLiveDataTask receives the DAO together
        // with the FavouritesObserver bound to this activity.
        FavouritesObserver(this).apply {
            LocationLiveDataTask(database.dao, this).execute()
        }

        // Dispatches on the clicked button's view id; a null view matches neither branch and is
        // ignored.
        action_menu.clickListeners.add(object : MenuItemClickListener {
            override fun onMenuItemClick(menu: FloatingActionMenu?, index: Int, view: FloatingActionButton?) {
                when (view?.id) {
                    R.id.fab_current_location -> {
                        if (currentLocation != null) {
                            val address = getAddressFromLocation(currentLocation!!)
                            // getAddressFromLocation returns "N/A" instead of an empty string when
                            // geocoding fails, so that text passes this check and is saved as the
                            // address.
                            if (!TextUtils.isEmpty(address)) {
                                saveFavouritePlace(address, currentLocation!!.latitude, currentLocation!!.longitude)
                                // Firebase Analytics
                                val params = Bundle()
                                params.putString("FAVOURITE_PLACES_ADDED", "FAVOURITE_PLACES_ADD_CURRENT")
                                firebaseAnalytics.logEvent("FAVOURITE_PLACES", params)
                            }
                        }
                    }
                    R.id.fab_favourite_location -> {
                        if (currentLocation != null) {
                            val pickIntent = Intent(this@FavouritePlacesActivity, PickLocationActivity::class.java)
                            pickIntent.putExtra("LATITUDE", currentLocation!!.latitude)
                            pickIntent.putExtra("LONGITUDE", currentLocation!!.longitude)
                            // Code 5 and the LATITUDE/LONGITUDE extras must match what
                            // onActivityResult reads back from the picker.
                            startActivityForResult(pickIntent,5)
                        }else{
                            Toast.makeText(this@FavouritePlacesActivity,"Can't find your location",Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        })
    }

    /**
     * Needs at least one of the two location permissions. If neither is held, it requests both,
     * and onRequestPermissionsResult calls back here on a grant. Otherwise it checks the device
     * settings against locationRequest. On success it fetches the last location for
     * LastLocationListener. On a resolvable failure it shows the system dialog under code 10, and
     * an OK there calls back here.
     */
    fun ensureLocationEnabled() {

        if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, arrayOf(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ), permissionRequestCode)
        } else{

            if(locationRequest != null) {
                val locationRequests = ArrayList<LocationRequest>()
                locationRequests.add(locationRequest!!)

                val settingsClient = SettingsClient(this)
                val task = settingsClient.checkLocationSettings(LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build())
                // Both the settings listeners and the last-location listener run on the UI thread.
                val executor: Executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD
                task.addOnSuccessListener(executor, OnSuccessListener<LocationSettingsResponse> {
                    fusedLocationClient.lastLocation.addOnSuccessListener(executor, LastLocationListener(this@FavouritePlacesActivity))
                })
                task.addOnFailureListener(executor, com.google.android.gms.tasks.OnFailureListener {
                    // Failures that cannot be resolved by a dialog are dropped silently.
                    if (it is ResolvableApiException) {
                        try {
                            it.startResolutionForResult(this@FavouritePlacesActivity, 10)
                        } catch (e: IntentSender.SendIntentException) {
                            // The resolution dialog could not be shown; nothing else to do
                        }
                    }
                })

            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // A non-null base context is swapped for one carrying the app locale before the activity
        // uses it.
        super.attachBaseContext(if (newBase != null) Utils.updateBaseContextLocale(newBase) else null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the user accepts the settings dialog, the check runs again and should now reach
        // the last-location fetch. A cancel leaves location off.
        if(requestCode == 10){
            if(resultCode == Activity.RESULT_OK) {
                ensureLocationEnabled()
            }
        }
        if(requestCode == 5 && resultCode == Activity.RESULT_OK){
            val location = Location("")
            // Assumes the picker always returns an Intent with RESULT_OK. A missing extra falls
            // back to 0.0, so a result with neither extra is geocoded at (0.0, 0.0).
            location.latitude = data!!.getDoubleExtra("LATITUDE",0.0)
            location.longitude = data.getDoubleExtra("LONGITUDE",0.0)

            val address = getAddressFromLocation(location)
            if(!TextUtils.isEmpty(address)) {
                saveFavouritePlace(address, location.latitude,location.longitude)
                // Firebase Analytics
                val params = Bundle()
                params.putString("FAVOURITE_PLACES_ADDED", "FAVOURITE_PLACES_ADD_CHOOSE_LOCATION")
                firebaseAnalytics.logEvent("FAVOURITE_PLACES", params)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            // Both indices are read once the array is non-empty, so the grant check depends on the
            // request array listing exactly two permissions; either one is enough, as in
            // ensureLocationEnabled.
            if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                ensureLocationEnabled()
            }
        } else {
            // Any other request code is left to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        // Either permission is enough, matching ensureLocationEnabled. Without one, no updates are
        // requested.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with onResume rather than onPause, so updates keep arriving while the activity is
        // paused but still visible.
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    companion object {
        @JvmStatic
        fun showNoPlaces(activity: FavouritePlacesActivity) {
            activity.findViewById<TextView>(R.id.tv_no_place_found).visibility = View.VISIBLE
            activity.findViewById<RecyclerView>(R.id.rv_favourite_places).visibility = View.GONE
        }

        @JvmStatic
        fun showPlaces(activity: FavouritePlacesActivity) {
            activity.findViewById<TextView>(R.id.tv_no_place_found).visibility = View.GONE
            activity.findViewById<RecyclerView>(R.id.rv_favourite_places).visibility = View.VISIBLE
        }
    }

    /**
     * Makes findViewById reachable from outside the activity.
     */
    fun getViewById(id: Int): View = findViewById(id)

    /**
     * Asks the Geocoder for at most one result and returns its first address line. The call blocks
     * the calling thread, which is the UI thread for both callers here. A null list or an
     * IOException shows a toast and yields "N/A"; an empty list yields "N/A" with no toast.
     */
    fun getAddressFromLocation(location: Location) : String{
        var address = "N/A"
        try{
            val list = geocoder.getFromLocation(location.latitude,location.longitude,1)
            if(list == null){
                Toast.makeText(this,"Can't find address",Toast.LENGTH_SHORT).show()
            } else{
                if(list.isNotEmpty()){
                    address = list[0].getAddressLine(0)
                }
            }

        }catch (e : IOException){
            Toast.makeText(this,"Can't find address",Toast.LENGTH_SHORT).show()
        }
        return address
    }

    fun saveFavouritePlace(address: String, latitude: Double, longitude: Double) {
        // The date and time are read from two separate Calendar instances in the default locale.
        // At 14:05 the time string is "14:05" (24-hour clock).
        val dateString = SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().time)
        val timeString = SimpleDateFormat("HH:mm").format(Calendar.getInstance().time)
        // The place is stored with a null first field alongside the address, date, time and
        // coordinates. The list is not touched here.
        InsertPlaceTask(Place(null,address, dateString,timeString,latitude,longitude),database.dao).execute()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Adds the clear-locations action handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_clear_location,menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                // Handles the Up arrow enabled in onCreate the same way as the back button.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            R.id.action_clear_locations -> {
                // Deletes every stored place immediately, with no confirmation step.
                DeleteAllTask(database.dao).execute()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
