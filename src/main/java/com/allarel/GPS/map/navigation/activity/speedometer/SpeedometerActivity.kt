/*
 * Shows a live speedometer screen, with a gauge, labels and a map, fed by
 * LocationUpdateLocationService. onStart binds the service and onStop unbinds it; LocationReceiver
 * is registered only between onResume and onPause, and it pushes speed, distance, max speed and
 * position into the labels, the arc gauge and the map camera. The shared-preferences flag
 * "requesting_locaction_updates" marks tracking as on; the permission result writes it, and
 * onCreate, onResume, startTimer and the button read it. A one-second Handler chain from
 * startTimer counts up the duration stored in AppPreferences, and resetStats, onStop and
 * startTimer itself clear that chain. Pressing the button while tracking opens a summary dialog
 * when both coordinates are non-zero, and otherwise a warning dialog.
 */
package com.allarel.GPS.map.navigation.activity.speedometer

import android.Manifest
import android.app.ActivityOptions
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import c.g.a.a.e_2
import c.g.a.a.g_2

import com.github.lzyzsd.circleprogress.ArcProgress
import com.allarel.GPS.map.navigation.BuildConfig
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils
import com.allarel.GPS.map.navigation.activity.MainActivity
import app.preferences.AppPreferences
import com.allarel.GPS.map.navigation.room.AppRoomDatabase
import app.listeners.speedometer.NoopCallback
import app.listeners.speedometer.SpeedometerMapReadyCallback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.android.synthetic.main.activity_speedometer.*

import java.math.BigDecimal
import java.math.RoundingMode

import unnamed.SaveTrackClickListener
import unnamed.DiscardTrackingAction

/**
 * The activity is its own preference listener; onStart registers it and onStop unregisters it, so
 * button restyling from flag changes happens only while the screen is started.
 */
class SpeedometerActivity : AppCompatActivity(),  SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * resetStats uses this as the "0" text for the average, max speed and distance labels.
     */
    companion object { const val ZERO = 0 }

    // A reference to the service used to get location updates.
    @JvmField var locationService: LocationUpdateLocationService? = null

    // Tracks the bound state of the service.
    private var serviceBound = false

    /**
     * Assigned in onCreate; every other method reads stored averageSpeed, maxSpeed, distance and
     * duration from it, so none of them may run before onCreate.
     */
    lateinit var preferenceAdapter: AppPreferences
    @JvmField var latitude = 0.0
    /**
     * Paired with latitude; both must be non-zero for the summary dialog to open.
     */
    @JvmField var longitude = 0.0
    /**
     * Created at the start of onCreate so it already exists when onResume registers it and onPause
     * unregisters it.
     */
    private lateinit var locationReceiver: LocationReceiver
    /**
     * Created in onCreate with the no-argument constructor, so it posts to the looper of the
     * thread running onCreate. The timer runnable therefore updates views on that thread.
     */
    private lateinit var timerHandler: Handler
    /**
     * Holds the runnable most recently built by startTimer. Clearing the handler is what stops the
     * chain; setting this field to null would not.
     */
    private var timerTask: Runnable? = null
    lateinit var db: AppRoomDatabase
    /**
     * Makes the camera jump to the first position that arrives after the map exists, and only once
     * per activity instance. Later broadcasts do not re-centre the map.
     */
    private var cameraPositioned = false


    /**
     * Stays null until something assigns it. Every use checks for null first, so map-type menu
     * choices and the first camera move are skipped until then.
     */
    var googleMap: GoogleMap? = null

    /**
     * Assigned in onCreate; the start branch of the button logs a TRACKING event with it.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    // Monitors the state of the connection to the service.
    private val serviceConnection = object : ServiceConnection {
        // The cast requires the service to return its LocalBinder. The service it yields is what
        // the button and the permission result call startLocationUpdates on.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as LocationUpdateLocationService.LocalBinder
            locationService = binder.getService()
            serviceBound = true
        }

        // Android calls this when the connection is lost, not on unbindService. Nulling the
        // reference turns the later locationService?. calls into no-ops.
        override fun onServiceDisconnected(name: ComponentName) {
            locationService = null
            serviceBound = false
        }
    }

  /**
   * Wraps the incoming context with the locale from Utils before the activity's resources are
   * built. A null context passes through as null.
   */
  override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase?.let { Utils.updateBaseContextLocale(it) })
  }

  /**
   * If this activity is the only one in its task, MainActivity is started first, so leaving this
   * screen does not exit the app. The activity finishes in either case.
   */
  override  fun onBackPressed() {
        if (isTaskRoot) {
            startActivity(Intent(this@SpeedometerActivity, MainActivity::class.java));
        }

        finish()
    }
    /**
     * setContentView must come before any synthetic view access. The saved stats are then shown
     * again, and permission is requested again if the tracking flag is on but a permission is now
     * missing.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locationReceiver = LocationReceiver()
        Utils.setAppLocale(this)
        setContentView(R.layout.activity_speedometer)
        val title = SpannableString(resources.getString(R.string.speedometer))
        title.setSpan(TypefaceSpan("quicksand_regular.ttf"), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        supportActionBar?.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Obtain the database instance.
        db = AppRoomDatabase.getDatabase(this)
        preferenceAdapter = AppPreferences.getInstance(this)

        timerHandler = Handler()

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        val mapFragment = supportFragmentManager
                .findFragmentById(R.id.speedometer_map) as SupportMapFragment
        // The callback receives this activity, so it can reach the activity's public members such
        // as googleMap.
        mapFragment.getMapAsync (SpeedometerMapReadyCallback(this))



        // The average is shown as stored, while max speed and distance are rounded up to two
        // decimals. For example, 12.341 becomes "12.35".
        tv_avg_speed.text = preferenceAdapter.averageSpeed.toDouble().toString()
        tv_max_speed.text = preferenceAdapter.maxSpeed.toDouble().roundUp(2).toDouble().toString()
        tv_distance.text = preferenceAdapter.distance.toDouble().roundUp(2).toDouble().toString()

        // Every read and write in this file uses this exact key spelling. Changing it in only one
        // place would split the tracking flag into two keys.
        if (PreferenceManager.getDefaultSharedPreferences(this@SpeedometerActivity)
                .getBoolean("requesting_locaction_updates", false)) {
            if (!hasLocationPermission()) requestLocationPermission()
        }

    }


    /**
     * Returning true makes the inflated menu visible.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_speedometer, menu)
        return true
    }

    /**
     * Each map-type item returns true even when the map is still null, so the tap is consumed
     * without any effect.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {

            R.id.action_history -> {
                // The scene-transition bundle is used only on Lollipop and later. Older versions
                // start the history screen plainly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(Intent(this, TrackingHistoryActivity::class.java), ActivityOptions.makeSceneTransitionAnimation(this).toBundle())
                } else {
                    startActivity(Intent(this, TrackingHistoryActivity::class.java))
                }

                return true
            }
            R.id.action_normal -> {
                if (googleMap != null) {
                    googleMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
                }

                return true
            }
            R.id.action_terrain -> {
                if (googleMap != null) {
                    googleMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
                }

                return true
            }
            R.id.action_satellite -> {
                if (googleMap != null) {
                    googleMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
                }
                return true
            }
            R.id.action_hybrid -> {
                if (googleMap != null) {
                    googleMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
                }
                return true;
            }


            // The up arrow goes through onBackPressed, so the same task-root rule applies to it.
            android.R.id.home -> {
                onBackPressed();
                return true;

            }

            else -> {}
        }
        // Items not matched above fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }


    /**
     * Receiver for broadcasts sent by [LocationUpdateLocationService].
     */
    private inner class LocationReceiver : BroadcastReceiver() {
        /**
         * Each extra falls back to 0.0 when missing, so a broadcast without a position sets
         * latitude and longitude to zero. That sends the stop button into the warning dialog.
         */
        override fun onReceive(context: Context, intent: Intent) {

            val speed = intent.getDoubleExtra("SPEED", 0.0)
            val distance = intent.getDoubleExtra("DISTANCE", 0.0)
            val maxSpeed = intent.getDoubleExtra("MAX_SPEED", 0.0)
            latitude = intent.getDoubleExtra("LATITUDE", 0.0)
            longitude = intent.getDoubleExtra("LONGITUDE", 0.0)


            // The position is saved as text in AppPreferences on every broadcast.
            preferenceAdapter.setLatitude(latitude.toString())
            preferenceAdapter.setLongitude(longitude.toString())

            // Unlike onCreate, this label shows max speed truncated to an integer. For example,
            // 57.9 becomes "57".
            tv_max_speed.text = maxSpeed.toInt().toString()
            tv_distance.text = distance.roundUp(2).toDouble().toString()

            // The gauge takes an integer, so speed is truncated; for example, 42.8 shows as 42.
            arc_progress.progress = speed.toInt()

            if (!cameraPositioned) {
                if (googleMap != null) {
                    cameraPositioned = true;
                    //move map camera to current location
                    googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 16f))
                    // Enabling the my-location layer requires location permission to have been
                    // granted.
                    googleMap!!.isMyLocationEnabled = true
                }
            }

            // The duration is in milliseconds; the timer adds 1000 to its own count each second.
            val duration = preferenceAdapter.duration

            // A zero duration would give zero hours and a division by zero, so the average label
            // keeps its old text until the timer has run.
            if (duration > 0) {
                // For example, 1,800,000 ms / 60,000 = 30 minutes, and / 60 = 0.5 hours. A
                // distance of 10 then gives an average of 20.0, which BigDecimal prints as
                // "20.00".
                val hours = duration.toDouble() / (1000 * 60) / 60
                val average = distance/hours

               tv_avg_speed.text = average.roundUp(2).toString()            }
        }
    }

    /**
     * Both the coarse and the fine permission must be granted; either one missing returns false.
     */
    fun hasLocationPermission(): Boolean {
        val coarseLocationState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)

        val fineLocationState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)

        return (coarseLocationState == PackageManager.PERMISSION_GRANTED &&
                fineLocationState == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Both request paths use code 34, which onRequestPermissionsResult matches on.
     */
    private fun requestLocationPermission() {
        val shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this@SpeedometerActivity,
                Manifest.permission.ACCESS_FINE_LOCATION)

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask this again" checkbox.
        if (shouldProvideRationale) {
            // The snackbar stays up until it is acted on, and the permission request is sent only
            // when its action is tapped.
            val snackBar = Snackbar.make(findViewById<View>(R.id.activity_speedo), R.string.permission_rationale, Snackbar.LENGTH_INDEFINITE)
            snackBar.setAction(R.string.mok) {
                _ ->
                ActivityCompat.requestPermissions(this@SpeedometerActivity,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                        34)
            }

            snackBar.show()
        } else {
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(this@SpeedometerActivity,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                    34)
        }
    }

    /**
     * Rounds the given number up to given decimal places.
     */
    private fun Double.roundUp(decimalNeeded: Int): BigDecimal {
        // CEILING rounds toward positive infinity. So 2.341 becomes 2.35, while -2.349 becomes
        // -2.34.
        val bd = BigDecimal(this)
        return bd.setScale(decimalNeeded, RoundingMode.CEILING)
    }

    /**
     * With the flag on and time already counted, the timer resumes from the stored duration. In
     * every other case the labels and the timer are reset. The receiver is registered afterwards,
     * so updates reach the screen only while it is resumed.
     */
    public override fun onResume() {
        super.onResume()
          if (PreferenceManager.getDefaultSharedPreferences(this@SpeedometerActivity)
              .getBoolean("requesting_locaction_updates", false)) {
                if (preferenceAdapter.duration > 0) startTimer()
                else resetStats()

            } else {
                resetStats()

          }

        // Register the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                locationReceiver,
                IntentFilter(LocationUpdateLocationService.ACTION_BROADCAST))
    }

    /**
     * This pairs with the registration in onResume. Broadcasts sent while paused are lost, and the
     * labels catch up with the next broadcast after resuming.
     */
    override fun onPause() {
        // Unregister the receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver)
        super.onPause()
    }

    /**
     * The results arrive in the order requested, fine then coarse, and both must be granted. An
     * empty array means the dialog was interrupted, and nothing happens.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            34 -> when {
                grantResults.isEmpty() -> {
                    // If user interaction was interrupted, the permission request
                    // is cancelled and you receive empty arrays.
                }
                (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) -> {// Permission granted.
                    // If the service has not connected yet, this call is skipped and updates are
                    // not started from here.
                    locationService?.startLocationUpdates()

                    // apply() updates the in-memory preferences at once. So startTimer, called
                    // next, already reads the flag as true, and the preference listener restyles
                    // the button.
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putBoolean("requesting_locaction_updates", true).apply()
                    startTimer()
                }
                else -> {// Permission denied.

                    // Notify the user via a SnackBar that they have rejected a core permission for the
                    // app, and offer a shortcut to the App settings screen.


                    updateTrackingButton(false)

                    // On denial the button goes back to its start state. The snackbar then offers
                    // a shortcut to this app's system settings page.
                    val snackbar = Snackbar.make(findViewById<View>(R.id.activity_speedo), R.string.permission_denied_explanation, Snackbar.LENGTH_INDEFINITE)
                    snackbar.setAction(R.string.settings) {
                        _ ->
                        // Build intent that displays the App settings screen.
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        // The package URI names this app's own application id, so the settings
                        // screen opens on this app.
                        val uri = Uri.fromParts("package",
                                BuildConfig.APPLICATION_ID, null)
                        intent.data = uri
                        // NEW_TASK opens the settings screen in a task of its own.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                    snackbar.show()
                }
            }
        }
    }

    /**
     * Clears only the in-memory position, the labels, the gauge and the timer; values stored in
     * AppPreferences are left as they are. Zeroing latitude and longitude also makes the stop
     * button show the warning dialog until the next broadcast.
     */
    fun resetStats() {
        latitude =  0.0
        longitude =  0.0

        tv_duration.text = resources.getString(R.string.reset_timer_value)
        tv_avg_speed.text = ZERO.toString()
        tv_max_speed.text = ZERO.toString()
        tv_distance.text = ZERO.toString()
        arc_progress.progress = 0

        // A null token removes every pending callback and message, which ends the one-second timer
        // chain.
        timerHandler.removeCallbacksAndMessages(null)

   }

    /**
     * Only the tracking flag is handled; changes to other keys are ignored.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        when {
            key == "requesting_locaction_updates" -> { updateTrackingButton(sharedPreferences.getBoolean("requesting_locaction_updates", false)) }

        }
    }

    /**
     * The button text doubles as state, because onClick compares it with the start_tracking string
     * to pick a branch.
     */
    private fun updateTrackingButton(status: Boolean){
        if (status) {
            request_location_updates_button.text = resources.getString(R.string.save_tracking)
            request_location_updates_button.background = ContextCompat.getDrawable(this, R.drawable.btn_stop_tracking)
        } else {
            request_location_updates_button.text = resources.getString(R.string.start_tracking)
            request_location_updates_button.background = ContextCompat.getDrawable(this, R.drawable.speed_button)
        }
    }


    /**
     * Registers the preference listener, wires the button, syncs its look with the flag and binds
     * the service. onStop undoes each of these.
     */
    override fun onStart() {
        super.onStart()

        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this)

        // Setup the button that starts or stops the tracking of a user's activity
        request_location_updates_button.setOnClickListener( object: View.OnClickListener {
            override fun onClick(v: View) {
                // Text equal to start_tracking means tracking is off. Any other text is handled as
                // a request to stop.
                val text = request_location_updates_button.text.toString()
                if (text == resources.getString(R.string.start_tracking)) {
                    if (!hasLocationPermission()) {
                        requestLocationPermission()
                    } else {
                        val bundle = Bundle()
                        bundle.putString("TRACKING_STARTED", "TRACKING_STARTED")
                        firebaseAnalytics.logEvent("TRACKING", bundle)
                        // This path does not write the flag. startTimer, called below, runs the
                        // timer only if the flag is already true.
                        updateTrackingButton(true)
                        locationService?.startLocationUpdates()
                        startTimer()
                    }
                } else {

                    // Both coordinates must be non-zero to count as a known position; either one
                    // at 0.0 leads to the warning dialog.
                    if (latitude != 0.0 && longitude != 0.0) {

                        val inflater = LayoutInflater.from(this@SpeedometerActivity)
                        val builder = AlertDialog.Builder(this@SpeedometerActivity)
                        // The dialog is created before its view so the button listeners can
                        // receive it; the view is attached afterwards.
                        val dialog = builder.create()
                        val dialogView = inflater.inflate(R.layout.layout_speedometer_confirm, null)

                        // The duration shown is the one stored in AppPreferences, not the text of
                        // the duration label.
                        val elapsedTime = Utils.getElapsedTime(preferenceAdapter.duration)
                        dialogView.findViewById<TextView>(R.id.tv_distance_covered_pop).text =  tv_distance.text.toString() + "KM"
                        dialogView.findViewById<TextView>(R.id.tv_duration_pop).text = elapsedTime.toString()
                        // The label text must parse as a number; the labels set by this class
                        // always do. For example, "57" becomes 57.0, then 57, then "57Km/h".
                        dialogView.findViewById<TextView>(R.id.tv_max_speed_pop).text = tv_max_speed.text.toString().toDouble().toInt().toString() + "Km/h"
                        // Parsing and printing again changes the format: "20.00" becomes
                        // "20.0Km/h".
                        dialogView.findViewById<TextView>(R.id.tv_avg_speed_pop).text = tv_avg_speed.text.toString().toDouble().toString() + "Km/h"


                        // Both buttons use SaveTrackClickListener, with 0 for the positive button
                        // and 1 for the negative one, and each gets the dialog.
                        dialogView.findViewById<Button>(R.id.positiveBtn_pop).setOnClickListener( SaveTrackClickListener(0, this@SpeedometerActivity, dialog))
                        dialogView.findViewById<Button>(R.id.negativeBtn_pop).setOnClickListener( SaveTrackClickListener(1, this@SpeedometerActivity, dialog))
                        dialog.setView(dialogView)
                        dialog.show()

                    } else {

                        val sideAnimation = c.g.a.a.a.SIDE
                        val popAnimation = c.g.a.a.a.POP
                        val alertBuilder = e_2(this@SpeedometerActivity)
                        alertBuilder.a = resources.getString(R.string.alert)
                        alertBuilder.m = Color.parseColor("#fbc02d")
                        alertBuilder.l = Color.parseColor("#FFA9A7A8")
                        alertBuilder.n = true
                        val visibleIcon = g_2.Visible
                        alertBuilder.f = R.drawable.ic_warning
                        alertBuilder.g = visibleIcon
                        alertBuilder.b = resources.getString(R.string.cant_get_location)
                        alertBuilder.h = sideAnimation
                        alertBuilder.c = resources.getString(R.string.mcontinue)
                        alertBuilder.k = Color.parseColor("#008000")
                        alertBuilder.d = resources.getString(R.string.discard)
                        alertBuilder.i = NoopCallback
                        alertBuilder.j = DiscardTrackingAction(0, this@SpeedometerActivity)

                        // Pick the dialog theme that matches the chosen animation.
                        val animation = alertBuilder.h
                        // The builder's h field was set to the SIDE value just above, so this
                        // picks R.style.SideTheme.
                        val alertDialog = when {
                            animation == popAnimation -> Dialog(alertBuilder.e, R.style.PopTheme)
                            animation == sideAnimation -> Dialog(alertBuilder.e, R.style.SideTheme)
                            animation == c.g.a.a.a.SLIDE -> Dialog(alertBuilder.e, R.style.SlideTheme)
                            else -> Dialog(alertBuilder.e)
                        }
                        // A window feature must be requested before setContentView, or Android
                        // throws.
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        // The window is made transparent so only the layout's own background
                        // shows.
                        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        alertDialog.setCancelable(alertBuilder.n)
                        alertDialog.setContentView(R.layout.fancyalertdialog)
                        // The !! calls require fancyalertdialog to contain every one of these ids.
                        // A missing id throws when the dialog is built.
                        val background = alertDialog.findViewById<View>(R.id.background)!!
                        val title = alertDialog.findViewById<TextView>(R.id.title)!!
                        val message = alertDialog.findViewById<TextView>(R.id.message)!!
                        val icon = alertDialog.findViewById<ImageView>(R.id.icon)!!
                        val negativeButton = alertDialog.findViewById<Button>(R.id.negativeBtn)!!
                        val positiveButton = alertDialog.findViewById<Button>(R.id.positiveBtn)!!
                        title.text = alertBuilder.a
                        message.text = alertBuilder.b
                        val positiveText = alertBuilder.c
                        if (positiveText != null) {
                            positiveButton.text = positiveText
                        }
                        // A colour of 0 leaves the button as it is. A non-zero colour requires the
                        // button background to be a GradientDrawable, or the cast throws.
                        if (alertBuilder.k != 0) {
                            (positiveButton.background as GradientDrawable).setColor(alertBuilder.k)
                        }
                        if (alertBuilder.l != 0) {
                            (negativeButton.background as GradientDrawable).setColor(alertBuilder.l)
                        }
                        val negativeText = alertBuilder.d
                        if (negativeText != null) {
                            negativeButton.text = negativeText
                        }
                        icon.setImageResource(alertBuilder.f)
                        // The icon is shown only when g equals the visibleIcon value set above;
                        // otherwise it is removed from layout.
                        if (alertBuilder.g == visibleIcon) {
                            icon.visibility = View.VISIBLE
                        } else {
                            icon.visibility = View.GONE
                        }
                        val backgroundColor = alertBuilder.m
                        if (backgroundColor != 0) {
                            background.setBackgroundColor(backgroundColor)
                        }
                        // The positive button's listener depends on whether i is set; here i was
                        // given NoopCallback, so the first branch runs.
                        if (alertBuilder.i != null) {
                            positiveButton.setOnClickListener(c.g.a.a.b(alertBuilder, alertDialog))
                        } else {
                            positiveButton.setOnClickListener(c.g.a.a.c_2(alertBuilder, alertDialog))
                        }
                        // The negative button is made visible and wired only when j is set, which
                        // it is here.
                        if (alertBuilder.j != null) {
                            negativeButton.visibility = View.VISIBLE
                            negativeButton.setOnClickListener(c.g.a.a.d(alertBuilder, alertDialog))
                        }
                        alertDialog.show()
                    }
                }
            }
        })


        // The listener was not registered while stopped, so the button is re-synced from the flag
        // on every start.
        updateTrackingButton(PreferenceManager.getDefaultSharedPreferences(this@SpeedometerActivity).getBoolean("requesting_locaction_updates", false))

        // Bind to the service.
        serviceBound = bindService(Intent(this@SpeedometerActivity, LocationUpdateLocationService::class.java), serviceConnection,
                Context.BIND_AUTO_CREATE)
    }

    /**
     * Also drops the preference listener and stops the timer. onResume restarts the timer if
     * tracking is still on.
     */
    override  fun onStop() {
        // Unbinds whenever onStart's bindService succeeded, even if onServiceConnected has not come
        // yet.
        if (serviceBound) {
            // Unbind from the service.
            unbindService(serviceConnection)
            serviceBound = false
        }
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this)

        timerHandler.removeCallbacksAndMessages(null)

        super.onStop()
    }

    /**
     * Starts the one-second chain only when the tracking flag is on; otherwise it just clears the
     * handler. Each tick shows the local count and then adds 1000 to it. For example, a stored
     * 61,000 shows at once, and 62,000 one second later.
     */
    private fun startTimer(){

        val status = PreferenceManager.getDefaultSharedPreferences(this@SpeedometerActivity)
                .getBoolean("requesting_locaction_updates", false)

        if (status) {
            // This local counter is what the label shows. The stored duration is advanced
            // separately by incrementDuration on each tick.
            var timeInMilliseconds = preferenceAdapter.duration
            timerTask = object: Runnable {
                override fun run() {
                    tv_duration.text = Utils.getElapsedTime(timeInMilliseconds)
                    timeInMilliseconds += 1000
                    preferenceAdapter.incrementDuration()
                    // Reposts itself every second until removeCallbacksAndMessages(null) clears
                    // the handler in resetStats, onStop or startTimer.
                    timerHandler.postDelayed(this, 1000)
                }
            }

            // The first tick runs at once, so the label shows the saved duration before the first
            // one-second delay; a chain already running (resumed without a stop) is dropped first.
            timerHandler.removeCallbacksAndMessages(null)
            timerHandler.post(timerTask!!)
        } else {
            // With tracking off, any chain that is still running is stopped and the label keeps
            // its last text.
            timerHandler.removeCallbacksAndMessages(null)

        }
    }

    /**
     * Looks up a view of this screen by its id; the Java listeners reach the button and labels
     * through it.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

}
