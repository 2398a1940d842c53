/*
 * Runs GPS tracking as an Android service. Fused location fixes arrive in a callback that drops
 * inaccurate fixes, adds haversine segment lengths to a running distance in kilometres, derives
 * current and maximum speed in km/h, writes them to preferences and sends them to local broadcast
 * receivers. Activities bind through LocalBinder and call startLocationUpdates or
 * stopLocationUpdates. While no activity is bound and tracking is on, onUnbind moves the service
 * to the foreground, and a one-second timer refreshes the notification and counts duration. The
 * notification's SAVE action comes back through onStartCommand, which writes a Tracking row, stops
 * updates and resets all fields shared with the callback and timer.
 */
package com.allarel.GPS.map.navigation.activity.speedometer

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.location.Location
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.RemoteViews
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils
import com.allarel.GPS.map.navigation.room.AppRoomDatabase
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import androidx.core.app.NotificationCompat.DecoratedCustomViewStyle

import app.preferences.AppPreferences
import app.database.entity.Tracking
import app.tracking.data.task.InsertTrackingTask

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Both bound and started: binding hands clients the LocalBinder, while startLocationUpdates also
 * starts it, so it keeps running after unbinding until stopSelf takes effect.
 */
class LocationUpdateLocationService : Service() {

    /**
     * Used to check whether the bound activity has really gone away and not unbound as part of an
     * orientation change. We create a foreground service notification only if the former takes
     * place.
     */
    var isChangingConfigurations = false
    private lateinit var notificationManager: NotificationManager

    private lateinit var database: AppRoomDatabase

    /**
     * Latest fix from the callback, or the last known location seeded in onCreate; onStartCommand
     * needs it non-null with non-zero coordinates to save a track.
     */
    var location: Location? = null
    /**
     * Anchor fix that segments are measured from; it only moves when a segment exceeds 15 m, so
     * shorter moves add up against the same anchor.
     */
    private var previousLocation: Location? = null
    val binder = LocalBinder()

    /**
     * Parameters for the location update requests.
     */
    private lateinit var locationRequest: LocationRequest

    /**
     * Provides access to the Fused Location Provider API.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Callback for changes in location.
     */
    private lateinit var locationCallback: LocationCallback

    private lateinit var serviceHandler: Handler

    private lateinit var preferenceAdapter: AppPreferences

    /**
     * Total distance in kilometres, summed from accepted segments and mirrored to the DISTANCE
     * preference.
     */
    private var distance = 0.0

    /**
     * Elapsed time in milliseconds, loaded from preferences in onUnbind and raised by 1000 on each
     * timer tick.
     */
    private var duration = 0L

    /**
     * Haversine length in kilometres from previousLocation to the latest fix.
     */
    private var segmentDistance: Double? = null

    /**
     * Current speed, in km/h once converted; null until the first accurate fix and again after
     * resetState.
     */
    private var speed: Double? = null

    /**
     * Highest km/h seen since the last reset, mirrored to the MAX_SPEED preference.
     */
    private var maxSpeed = 0.0

    /**
     * Created in onUnbind; onBind, onRebind, onDestroy and the stop and save paths clear its
     * callbacks to end the timer.
     */
    private var timerHandler: Handler? = null

    private var timerRunnable: Runnable? = null


    // Builds the notification shown while the service runs in the foreground
    private fun buildNotification(): Notification {
        val notificationView = RemoteViews(packageName, R.layout.track_notification)

        // Speed stays blank until it is known and not NaN; it is rounded up to two places and then
        // truncated, so 12.345 shows as 12.
        speed?.let {
            if (!it.isNaN()) {
                notificationView.setTextViewText(R.id.tv_speed, roundToScale(it, 2).toDouble().toInt().toString())
            }
        }

        // Distance is shown in kilometres rounded up to two places, e.g. 1.231 becomes 1.24.
        val distanceRound = roundToScale(distance, 2)
        notificationView.setTextViewText(R.id.tv_distance, distanceRound.toDouble().toString())
        notificationView.setTextViewText(R.id.tv_duration, Utils.getElapsedTime(duration))

        // The SAVE action sends this intent back to the service, where onStartCommand sees the
        // extra and saves the track.
        val intent = Intent(this, LocationUpdateLocationService::class.java)
        intent.putExtra(EXTRA_STARTED_FROM_NOTIFICATION, true)

        val savePendingIntent = PendingIntent.getService(this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT)

        // Both the content tap and the first action open SpeedometerActivity.
        val activityPendingIntent = PendingIntent.getActivity(this,0, Intent(this,
            SpeedometerActivity::class.java),0)


        return NotificationCompat.Builder(this)
            .addAction(
                R.drawable.ic_notification, getString(R.string.mcancel),
                activityPendingIntent
            )
            .addAction(R.drawable.ic_save,
                "SAVE",savePendingIntent)
            .setContentIntent(activityPendingIntent)
            .setContent(notificationView)
            .setStyle(DecoratedCustomViewStyle())
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(R.drawable.ic_notification)
            .setVibrate(longArrayOf(0))
            .setTicker("")
            .setWhen(System.currentTimeMillis()).apply {
                // On Android O and later the channel id must match the channel created in
                // onCreate, or the notification is not shown.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) setChannelId(CHANNEL_ID)
            }
            .build()
    }

    override fun onCreate() {
        preferenceAdapter = AppPreferences.getInstance(this)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        database = AppRoomDatabase.getDatabase(this)

        // Runs for each fused fix, on the looper passed in startLocationUpdates.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                location = locationResult.lastLocation

                // The first fix becomes its own anchor, so its segment is 0 km and speed reads
                // 0.0.
                if(previousLocation==null) {
                    previousLocation = location
                }

                // Fixes without accuracy, or with an accuracy radius of 35 m or more, are dropped
                // whole: no distance, speed or broadcast.
                if (location!!.accuracy < 35.0f && location!!.hasAccuracy()) {
                    if (location != null || previousLocation != null) {
                        previousLocation?.let {
                            // Haversine distance in kilometres (0.0174... converts degrees to radians)
                            val startLatitude = it.latitude
                            val startLongitude = it.longitude
                            val endLatitude = location!!.latitude
                            val deltaLongitude = (location!!.longitude - startLongitude) * 0.017453292519943295
                            val halfDeltaLatitude = (endLatitude - startLatitude) * 0.017453292519943295 / 2
                            val haversine = Math.sin(halfDeltaLatitude) * Math.sin(halfDeltaLatitude) +
                                    Math.cos(startLatitude * 0.017453292519943295) *
                                    Math.cos(endLatitude * 0.017453292519943295) *
                                    Math.sin(deltaLongitude / 2) * Math.sin(deltaLongitude / 2)
                            // Example: a 0.001 degree latitude step is about 1.745e-5 radians,
                            // which times 6371 gives about 0.111 km.
                            segmentDistance = 2 * Math.atan2(Math.sqrt(haversine), Math.sqrt(1 - haversine)) * 6371.0
                        }

                        location?.let { newLocation ->
                            segmentDistance?.let {
                                // Segments are in kilometres, so only moves over 15 m count;
                                // shorter ones neither add distance nor move the anchor.
                                if ((it * 1000) > 15) {
                                    distance += it
                                    preferenceAdapter.apply {
                                        editor.putString("DISTANCE", this@LocationUpdateLocationService.distance.toString())
                                        editor.commit()
                                    }
                                    // Seconds between anchor and new fix; it must be taken before
                                    // previousLocation is replaced below. Raw speed is metres over
                                    // seconds, e.g. 20 m in 2 s gives 10 m/s.
                                    val time = (newLocation.time - previousLocation!!.time) / 1000.0
                                    speed = previousLocation!!.distanceTo(newLocation) / time
                                    previousLocation = newLocation
                                    preferenceAdapter.speed = speed
                                    if(speed != null){
                                        // A speed reported by the fix wins over the computed one;
                                        // m/s times 3600/1000 gives km/h, e.g. 5 m/s becomes 18.0.
                                        if(newLocation.hasSpeed()){
                                            speed = ((newLocation.speed * 3600) / 1000).toDouble()
                                            preferenceAdapter.speed = speed
                                            if (speed!! > maxSpeed) {
                                                maxSpeed = speed!!
                                                preferenceAdapter.apply {
                                                    editor.putString("MAX_SPEED", this@LocationUpdateLocationService.maxSpeed.toString())
                                                    editor.commit()
                                                }
                                            }
                                        }else{
                                            // Otherwise the computed m/s is scaled by 3.6, so 10
                                            // m/s becomes 36 km/h.
                                            speed = speed!! * 3.6
                                            preferenceAdapter.speed = speed
                                            if (speed!! > maxSpeed) {
                                                maxSpeed = speed!!
                                                preferenceAdapter.apply {
                                                    editor.putString("MAX_SPEED", this@LocationUpdateLocationService.maxSpeed.toString())
                                                    editor.commit()
                                                }
                                            }
                                        }
                                    }

                                } else{
                                    // Short moves report zero speed without touching distance or
                                    // maxSpeed.
                                    speed = 0.0
                                }
                            }
                        }
                    }

                    // Receivers registered with LocalBroadcastManager for ACTION_BROADCAST get
                    // speed and max speed in km/h, distance in km and the latest coordinates.
                    val intent = Intent(ACTION_BROADCAST)
                    intent.putExtra("SPEED", speed)
                    intent.putExtra("DISTANCE", distance)
                    intent.putExtra("MAX_SPEED", maxSpeed)
                    intent.putExtra("LATITUDE", location?.latitude)
                    intent.putExtra("LONGITUDE", location?.longitude)

                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
                }
            }
        }

        // Asks for high-accuracy fixes about every 5 s, never more often than every 2.5 s.
        locationRequest = LocationRequest()
        locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS)
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS)
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)


        try {
            // Seeds location from the last known fix asynchronously, so a track can be saved
            // before the first callback; a SecurityException without location permission is
            // ignored.
            fusedLocationClient.lastLocation.addOnCompleteListener { task ->
                if (task.isSuccessful && task.result != null) {
                    location = task.result
                }
            }
        } catch (unlikely: SecurityException) {
        }

        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Android O requires a Notification Channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.app_name)

            // Sound and badge are turned off for the tracking channel.
            val channel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)

            channel.setSound(null, null)
            channel.setShowBadge(false)

            notificationManager.createNotificationChannel(channel)
        }

        // Background looper that onDestroy quits; location callbacks use the looper given in
        // startLocationUpdates instead.
        val handlerThread = HandlerThread(TAG)
        handlerThread.start()
        serviceHandler = Handler(handlerThread.looper)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // The notification's SAVE action stores the current track and stops tracking
        val startedFromNotification = intent.getBooleanExtra(EXTRA_STARTED_FROM_NOTIFICATION,
            false)

        // Only the SAVE action acts here; plain starts, such as the one from startLocationUpdates,
        // just keep the service started.
        if (startedFromNotification) {
            if (location != null) {
                // A fix at exactly zero latitude or longitude is treated as no location.
                if (location!!.latitude != 0.0 && location!!.longitude != 0.0) {
                    val title = "Track ${Utils.getCurrentDate()}"
                    // These locals shadow the fields, so the fields are read through this.
                    val distance = roundToScale(this.distance, 2).toDouble()
                    val date = Utils.getCurrentDate()
                    val maxSpeed = roundToScale(this.maxSpeed, 2).toDouble().toInt()
                    // Average km/h is kilometres over hours from the stored duration in ms, e.g. 3
                    // km over 1,800,000 ms is 0.5 h, giving 6.
                    val avgSpeed = roundToScale(this.distance / (preferenceAdapter.duration.toDouble() / 60000 / 60), 2).toInt()
                    val elapsedTime = Utils.getElapsedTime(preferenceAdapter.duration)
                    val lat: Double = location!!.latitude
                    val lng = location!!.longitude
                    //Save To SQLITE Database through Async Task
                    var track = Tracking(null, title, date, lat, lng, distance, maxSpeed, avgSpeed, elapsedTime)
                    // The insert runs as an asynchronous task, so the row may not be written yet
                    // when the service stops.
                    InsertTrackingTask(track, database.dao).execute()
                    // Order: stop the timer, remove updates and clear the requesting flag, zero
                    // the fields, stop the service, then call clearTrackingValues.
                    timerHandler?.removeCallbacksAndMessages(null)
                    stopLocationUpdates()
                    resetState()
                    stopSelf()
                    preferenceAdapter.clearTrackingValues()
                } else{
                    Toast.makeText(this, "Cant't get your location", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "Cant't get your location", Toast.LENGTH_SHORT).show()
            }
        }
        // The system does not recreate the service after it is killed.
        return START_NOT_STICKY
    }

    /**
     * Puts every tracking field back to its start value; preferences and the timer are left alone.
     */
    fun resetState() {
        distance = 0.0
        location = null
        previousLocation = null
        segmentDistance = null
        speed = null
        maxSpeed = 0.0
        duration = 0
    }



    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Called when a configuration change occurs to a bound activity.
        isChangingConfigurations = true
    }

    @SuppressLint("MissingPermission")
    override fun onBind(intent: Intent): IBinder {
        // Called when an Activity comes to foreground
        // Therefore stops the foreground service and cancels timerhandler
        stopForeground(true)
        timerHandler?.removeCallbacksAndMessages(null)
        // Cleared on every bind, so the next unbind is judged only by a configuration change that
        // happens after it.
        isChangingConfigurations = false
        return binder
    }



    override fun onRebind(intent: Intent) {
        // Called when a client binds again
        // Removes all timerhandler callbacks and stops the foreground service
        timerHandler?.removeCallbacksAndMessages(null)
        stopForeground(true)
        isChangingConfigurations = false
        super.onRebind(intent)
    }



    override fun onDestroy() {
        // called when service is stopped

        timerHandler?.removeCallbacksAndMessages(null)
        // Quits the background looper thread started in onCreate.
        serviceHandler.removeCallbacksAndMessages(null)
        serviceHandler.looper.quit()


    }


    override fun onUnbind(intent: Intent): Boolean {
        // Called when an activity unbinds
        // If service is unbinds due to changing Configuration then it wont't turn to foreground service
        // Checks whether location updates are being requested
        // Starts foreground service and post timerhandler updates
        if (!isChangingConfigurations && PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(
                    "requesting_locaction_updates", false)) {

            // Foreground only when the activity really left and tracking is on; the notification
            // is built from the current fields.
            val notification = buildNotification()

            startForeground(NOTIFICATION_ID, notification)

            // Handler() binds to the calling thread's looper; onUnbind runs on the main thread, so
            // the ticks run there.
            timerHandler = Handler()
            // Duration resumes from the stored value, so time counted before unbinding is kept.
            duration = preferenceAdapter.duration

            timerRunnable = Runnable {
                val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                var inForeground = false
                // The notification is refreshed only while the system lists this service as
                // running in the foreground.
                for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (LocationUpdateLocationService::class.java.name == service.service.className) {
                        if (service.foreground) {
                            inForeground = true
                        }
                    }
                }
                if (inForeground) {
                    notificationManager.notify(NOTIFICATION_ID, buildNotification())
                }
                duration += 1000
                preferenceAdapter.incrementDuration()
                // Reschedules itself every second until a removeCallbacksAndMessages call clears
                // it.
                timerHandler!!.postDelayed(timerRunnable, 1000)
            }
            timerHandler!!.post(timerRunnable)
        } else{
            timerHandler?.removeCallbacksAndMessages(null)
        }
        // Returning true makes onRebind be called when a client binds again.
        return true
    }



    /**
     * Requests location updates and stores in the preferences that they are being requested.
     * A [SecurityException] resets that flag.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        // The flag is written before the request, so onUnbind treats tracking as on.
        PreferenceManager.getDefaultSharedPreferences(this)
            .edit()
            .putBoolean("requesting_locaction_updates", true)
            .apply()


        // Makes this a started service so it keeps running after clients unbind.
        val context = applicationContext
        val serviceIntent = Intent(context, LocationUpdateLocationService::class.java)
        startService(serviceIntent)

        try {
            // Fixes are delivered to locationCallback on the caller's looper.
            fusedLocationClient.requestLocationUpdates(locationRequest,
                locationCallback,
                Looper.myLooper())
        } catch (unlikely: SecurityException) {
            PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("requesting_locaction_updates", false)
                .apply()
        }
    }

    /**
     * Removes location updates and stops the service. A [SecurityException] leaves the
     * requesting flag set in the preferences.
     */
    fun stopLocationUpdates() {
        try {
            // stopSelf is reached only when removal succeeds, and the service is not destroyed
            // while a client is still bound.
            fusedLocationClient.removeLocationUpdates(locationCallback)
            timerHandler?.removeCallbacksAndMessages(null)
            // Remember that location updates are no longer requested.
            PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("requesting_locaction_updates", false)
                .apply()
            stopSelf()
        } catch (unlikely: SecurityException) {
            PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("requesting_locaction_updates", true)
                .apply()
        }
    }

    /**
     * Class used for the client Binder.
     */
    inner class LocalBinder : Binder(){
        /**
         * Lets a client in the same process call this service's methods directly.
         */
        fun getService(): LocationUpdateLocationService{
            return this@LocationUpdateLocationService
        }
    }

    /**
     * Rounds toward positive infinity from the exact binary value of the double, e.g. 1.231 gives
     * 1.24 and -1.239 gives -1.23.
     */
    fun roundToScale(value: Double, decimals: Int): BigDecimal {
        return BigDecimal(value).setScale(decimals, RoundingMode.CEILING)
    }



    companion object{
        var INSTANCE:LocationUpdateLocationService?=null
        /**
         * Names the HandlerThread created in onCreate.
         */
        val TAG:String =LocationUpdateLocationService::class.java.simpleName
        private const val PACKAGE_NAME = "com.example.maps.speedometer"
        private const val CHANNEL_ID = "channel_01"

        /**
         * Action of the local broadcasts sent from the location callback.
         */
        val ACTION_BROADCAST = "$PACKAGE_NAME.broadcast"

        /**
         * Set only on the intent behind the SAVE action.
         */
        private val EXTRA_STARTED_FROM_NOTIFICATION = "$PACKAGE_NAME.started_from_notification"

        /**
         * The desired interval for location updates. Inexact. Updates may be more or less frequent.
         */
        private val UPDATE_INTERVAL_IN_MILLISECONDS: Long = 5000

        /**
         * The fastest rate for active location updates. Updates will never be more frequent
         * than this value.
         */
        private val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2

        /**
         * The identifier for the notification displayed for the foreground service.
         */
        private const val NOTIFICATION_ID = 12345678
    }
}
