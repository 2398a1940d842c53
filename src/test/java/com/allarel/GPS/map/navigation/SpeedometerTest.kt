/*
 * Robolectric tests of SpeedometerActivity and LocationUpdateLocationService working together. The
 * test builds the service itself and registers its binder, so the screen's bindService reaches
 * that same instance. GPS fixes are simulated through the shadow LocationManager and results are
 * read from views, TestSupport.prefs(), the Room Tracking table and the service's foreground
 * notification. AsyncTasks run on one background thread, so savedTrackNames can wait for earlier
 * writes by queueing an empty task behind them. The tracking flag lives in default shared
 * preferences under "requesting_locaction_updates".
 */
package com.allarel.GPS.map.navigation

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.allarel.GPS.map.navigation.activity.MainActivity
import com.allarel.GPS.map.navigation.activity.speedometer.LocationUpdateLocationService
import com.allarel.GPS.map.navigation.activity.speedometer.SpeedometerActivity
import com.allarel.GPS.map.navigation.activity.speedometer.TrackingHistoryActivity
import com.allarel.GPS.map.navigation.room.AppRoomDatabase
import com.github.lzyzsd.circleprogress.ArcProgress
import com.google.android.gms.maps.GoogleMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Speedometer screen, the tracking service, stop/save/discard and the notification's SAVE. */
@RunWith(RobolectricTestRunner::class)
class SpeedometerTest {
    /**
     * This is a getter, so TestSupport.app is read on every access instead of once when the test
     * instance is built.
     */
    private val app get() = TestSupport.app
    /**
     * A single thread runs AsyncTask work in the order it was submitted, which savedTrackNames
     * relies on. JUnit builds one test instance per test, so each test gets its own executor, shut
     * down in tearDown.
     */
    private val tasks = Executors.newSingleThreadExecutor()
    /**
     * This is the wall-clock base that fix() offsets each simulated fix from, so that fix times
     * grow by exactly the given seconds.
     */
    private var t0 = 0L

    @Before
    fun setUp() {
        TestSupport.reset()
        // AsyncTask work goes to the test's executor instead of the paused main looper, so
        // database writes finish off the main thread.
        ShadowPausedAsyncTask.overrideExecutor(tasks)
        // The GPS provider is enabled on the shadow LocationManager, the provider every simulated
        // fix is created for.
        shadowOf(TestSupport.lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        t0 = System.currentTimeMillis()
    }

    @After
    fun tearDown() {
        // shutdownNow stops the thread and drops any task still queued when a test ends.
        tasks.shutdownNow()
    }

    // ---- helpers of this area ----

    private fun tracking() = PreferenceManager.getDefaultSharedPreferences(app).getBoolean("requesting_locaction_updates", false)

    /** The service as the system would hand it to the screen's bindService. */
    private fun service(): ServiceController<LocationUpdateLocationService> {
        // Creating and binding the controller produces the binder. Registering it for the
        // service's component makes any bindService to that component in the app get this
        // instance, so test and screen see one service.
        val controller = Robolectric.buildService(LocationUpdateLocationService::class.java).create().bind()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, LocationUpdateLocationService::class.java), controller.get().binder)
        return controller
    }

    /**
     * Both fields are set only by screen(), so tests touch screen or service only after calling
     * it.
     */
    private lateinit var screen: ActivityController<SpeedometerActivity>
    private lateinit var service: ServiceController<LocationUpdateLocationService>

    /**
     * The service is registered before the activity's setup so that a bind made during creation or
     * start finds the binder. The idle that follows delivers the connection callback.
     */
    private fun screen(): ActivityController<SpeedometerActivity> {
        service = service()
        screen = Robolectric.buildActivity(SpeedometerActivity::class.java).setup()
        TestSupport.idle()
        return screen
    }

    private fun SpeedometerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun SpeedometerActivity.button() = findViewById<Button>(R.id.request_location_updates_button)

    /** Presses start with permission and a bound service. */
    private fun startTracking(): Pair<SpeedometerActivity, ServiceController<LocationUpdateLocationService>> {
        // Location is granted before the click, so start goes straight into tracking without a
        // rationale or a request.
        TestSupport.grantLocation()
        val activity = screen().get()
        activity.button().performClick()
        TestSupport.idle()
        return activity to service
    }

    /** A fix at [lat] (0.001 degree is about 111 m), [s] seconds after the start. */
    private fun fix(lat: Double, s: Long, accuracy: Float = 5f, speed: Float? = null) =
        Location(LocationManager.GPS_PROVIDER).apply {
            // Only the latitude changes while the longitude stays at 13.0, so each 0.001 degree
            // step is about 111 m, as the tests' numbers assume.
            latitude = lat; longitude = 13.0; this.accuracy = accuracy
            // Both the wall time and elapsedRealtimeNanos move forward by the same s seconds, so
            // the gap between two fixes is the same on either clock.
            time = t0 + s * 1000
            elapsedRealtimeNanos = TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime() + s * 1000)
            // Speed is set only when given, so the other fixes carry no speed of their own and the
            // service has to derive one from distance and time.
            speed?.let { this.speed = it }
        }

    private fun feed(location: Location) {
        // Idling after the simulated fix lets the service handle it and pass the result on to the
        // screen before the test reads anything.
        shadowOf(TestSupport.lm).simulateLocation(location)
        TestSupport.idle()
    }

    private fun savedTrackNames(): List<String> {
        // An empty task runs only after every earlier task on the single thread, so waiting up to
        // 5 seconds for it means pending inserts are done. The idle that follows runs their
        // main-thread callbacks.
        tasks.submit {}.get(5, TimeUnit.SECONDS)
        TestSupport.idle()
        // The table is read through Room's open helper with raw SQL, which returns every saved
        // locationName.
        val cursor = AppRoomDatabase.getDatabase(app).openHelper.readableDatabase.query("SELECT locationName FROM Tracking")
        // use closes the cursor. generateSequence stops at the first null, so a row with a null
        // name would end the list early.
        return cursor.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
    }

    private fun findText(root: View, text: String) = TestSupport.findText(root) { it == text }

    /** The one saved track, named after the day of instant [t]. */
    private fun trackNamedOn(t: Long) = listOf("Track " + SimpleDateFormat("dd-MM-yyyy").format(t))

    /**
     * The !! fails the test if the screen's map has not been set yet.
     */
    private fun map(activity: SpeedometerActivity): GoogleMap = activity.googleMap!!

    @Test
    fun screenShowsStoredFiguresSwitchesMapTypeOpensHistoryAndGoesBackToMain() {
        TestSupport.grantLocation()
        // The stored figures are strings, apart from the duration in milliseconds. The screen
        // shows them as stored, and the tracking flag set below makes the button read save instead
        // of start.
        TestSupport.prefs().editor.putString("DISTANCE", "2.5").putString("MAX_SPEED", "40.0")
            .putString("AVERAGE_SPEED", "12.5").putString("LATITUDE", "52.5").putString("lONGITUDE", "13.4")
            .putLong("DURATION", 60_000).commit()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("requesting_locaction_updates", true).commit()
        val activity = screen().get()

        assertEquals("2.5", activity.text(R.id.tv_distance))
        assertEquals("40.0", activity.text(R.id.tv_max_speed))
        assertEquals("12.5", activity.text(R.id.tv_avg_speed))
        assertEquals(activity.getString(R.string.save_tracking), activity.button().text)
        // The camera is centred on the stored LATITUDE of 52.5 before any fix has arrived.
        assertEquals(52.5, map(activity).cameraPosition.target.latitude, 1e-9)

        shadowOf(activity).clickMenuItem(R.id.action_satellite)
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(activity).mapType)
        shadowOf(activity).clickMenuItem(R.id.action_history)
        assertEquals(TrackingHistoryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The activity is marked as the task root, and with that Up starts MainActivity and
        // finishes the speedometer screen.
        shadowOf(activity).setIsTaskRoot(true)
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun startWithoutPermissionShowsRationaleThenAsksAndDenialOffersSettings() {
        // No grant is given here, so pressing start goes through the permission path instead of
        // starting tracking.
        val activity = screen().get()
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        activity.button().performClick()
        TestSupport.idle(500)
        // While the rationale is shown, no request has been made yet. The request only follows a
        // click on the mok text.
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertNotNull(findText(activity.window.decorView, activity.getString(R.string.permission_rationale)))
        findText(activity.window.decorView, activity.getString(R.string.mok))!!.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // The request asks for fine and coarse location together under request code 34, and the
        // denial below is sent back under that same code.
        assertEquals(34, request.requestCode)
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            request.requestedPermissions.toList())

        // Denying both permissions leaves the button on start and the flag off, and shows an
        // explanation whose settings action opens this app's details page.
        activity.onRequestPermissionsResult(34, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        TestSupport.idle(500)
        assertEquals(activity.getString(R.string.start_tracking), activity.button().text)
        assertFalse(tracking())
        assertNotNull(findText(activity.window.decorView, activity.getString(R.string.permission_denied_explanation)))
        findText(activity.window.decorView, activity.getString(R.string.settings))!!.performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + BuildConfig.APPLICATION_ID, settings.dataString)
    }

    @Test
    fun startWithPermissionLogsSwitchesToSaveStartsUpdatesAndTheTimer() {
        val (activity, _) = startTracking()

        // Starting tracking writes a TRACKING event to the log under the tag FA.
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg.contains("name=TRACKING") })
        assertEquals(activity.getString(R.string.save_tracking), activity.button().text)
        assertTrue(tracking())
        assertEquals(LocationUpdateLocationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        repeat(2) { TestSupport.idle(1000) }
        // Two seconds of idling store 3000 ms but show 00:00:02, so the stored duration is one
        // tick ahead of the displayed one.
        assertEquals(3000L, TestSupport.prefs().duration)
        assertEquals("00:00:02", activity.text(R.id.tv_duration))
        // paused and resumed without a stop (a dialog over it): the resumed tick, then one a second
        screen.pause().resume()
        repeat(2) { TestSupport.idle(1000) }
        assertEquals(5000L, TestSupport.prefs().duration)
    }

    @Test
    fun serviceFixesReachTheScreenWhichCentresTheMapAndShowsTheFigures() {
        val (activity, _) = startTracking()
        feed(fix(52.0, 0))
        // A fix speed of 20 m/s times 3.6 gives 72 km/h, which appears on the arc and as the max
        // speed. About 0.111 km of distance shows as "0.12".
        feed(fix(52.001, 10, speed = 20f)) // 111 m, speed given by the fix: 72 km/h

        assertEquals(72, activity.findViewById<ArcProgress>(R.id.arc_progress).progress)
        assertEquals("72", activity.text(R.id.tv_max_speed))
        assertEquals("0.12", activity.text(R.id.tv_distance))
        assertEquals("52.001", TestSupport.prefs().preferences.getString("LATITUDE", null))
        // The stored LATITUDE follows the latest fix, 52.001, while the camera stays at the first
        // fix's 52.0.
        assertEquals(52.0, map(activity).cameraPosition.target.latitude, 1e-9)
        assertTrue(map(activity).isMyLocationEnabled)
        assertTrue(activity.text(R.id.tv_avg_speed).toDouble() > 0)
    }

    @Test
    fun serviceCountsOnlyAccurateFixesAndHopsOver15mAndComputesSpeedFromDistanceAndTime() {
        val (_, service) = startTracking()
        val prefs = TestSupport.prefs()
        feed(fix(52.0, 0))
        // The 50 m accuracy fix is dropped, and so is the 11 m hop after it, so distance and speed
        // stay at zero.
        feed(fix(52.001, 5, accuracy = 50f)) // inaccurate: ignored
        assertEquals("0.0", prefs.distance)
        feed(fix(52.0001, 10)) // 11 m hop: not counted
        assertEquals("0.0", prefs.distance)
        assertEquals(0.0, prefs.speed, 0.0)
        // Dropped fixes do not move the reference point, so this distance is measured from the
        // first fix: 111.3 m in 20 s times 3.6 is about 20.0 km/h, which also becomes the max.
        feed(fix(52.001, 20)) // 111 m from the first fix in 20 s: 20 km/h
        assertEquals(0.1112, prefs.distance.toDouble(), 0.0005)
        assertEquals(111.3 / 20 * 3.6, prefs.speed, 0.2)
        assertEquals(prefs.speed, prefs.maxSpeed.toDouble(), 0.0)
        feed(fix(52.002, 40)) // 111 m in 20 s again: 20 km/h, max stays
        assertEquals(0.2224, prefs.distance.toDouble(), 0.001)
        // When a fix carries its own speed, that value is used, so 2 m/s gives 7.2 km/h. The 20
        // km/h max stays because it is only replaced by a higher speed.
        feed(fix(52.0025, 60, speed = 2f)) // 55 m, the fix's own 2 m/s = 7.2 km/h; max stays
        assertEquals(7.2, prefs.speed, 1e-6)
        assertEquals(20.0, prefs.maxSpeed.toDouble(), 0.2)
        // 111 m in 3.5 s, not a whole number of seconds
        val last = fix(52.0035, 63).apply { time += 500; elapsedRealtimeNanos += 500_000_000 }
        feed(last)
        assertEquals(fix(52.0025, 60).distanceTo(last) / 3.5 * 3.6, prefs.speed, 0.01)
        assertEquals(prefs.speed, prefs.maxSpeed.toDouble(), 0.0)
        // After all these fixes the service still holds a last location, which the stop dialog's
        // figures and the notification's save depend on.
        assertTrue(service.get().location != null)
    }

    @Test
    fun stopWithFixConfirmsAndSaveStoresTheTrackByDateAndResets() {
        val (activity, _) = startTracking()
        feed(fix(52.0, 0))
        feed(fix(52.001, 10, speed = 20f))
        activity.button().performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The stop dialog shows the same 0.12 distance and 72 speed, now with unit suffixes added.
        assertEquals("0.12KM", dialog.findViewById<TextView>(R.id.tv_distance_covered_pop).text.toString())
        assertEquals("72Km/h", dialog.findViewById<TextView>(R.id.tv_max_speed_pop).text.toString())

        // The helper runs the positive button's click and compares the saved names with
        // trackNamedOn for the wall-clock instant it supplies, so the expected name is "Track"
        // followed by that day.
        TestSupport.assertAtWallClock({ dialog.findViewById<Button>(R.id.positiveBtn_pop).performClick() }, ::trackNamedOn) { savedTrackNames() }
        assertFalse(dialog.isShowing)
        assertFalse(tracking())
        assertEquals(activity.getString(R.string.start_tracking), activity.button().text)
        // After the reset the view shows "0" while the stored distance reads "0.0".
        assertEquals("0", activity.text(R.id.tv_distance))
        assertEquals("0.0", TestSupport.prefs().distance)
    }

    @Test
    fun stopWithFixDiscardResetsWithoutSaving() {
        val (activity, service) = startTracking()
        feed(fix(52.0, 0))
        feed(fix(52.001, 10, speed = 20f))
        activity.button().performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Discarding saves nothing, clears the service's location, turns tracking off and resets
        // the stored max speed to "0.0".
        dialog.findViewById<Button>(R.id.negativeBtn_pop).performClick()

        assertEquals(emptyList<String>(), savedTrackNames())
        assertFalse(tracking())
        assertNull(service.get().location)
        assertEquals(activity.getString(R.string.start_tracking), activity.button().text)
        assertEquals("0.0", TestSupport.prefs().maxSpeed)
    }

    @Test
    fun stopWithoutFixOffersContinueOrDiscard() {
        val (activity, _) = startTracking()
        // Without any fix, stop shows the cannot-get-location dialog. Continue keeps tracking on,
        // while discard turns it off and saves nothing.
        activity.button().performClick()
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.cant_get_location), dialog.findViewById<TextView>(R.id.message).text.toString())
        dialog.findViewById<Button>(R.id.positiveBtn).performClick() // continue
        assertFalse(dialog.isShowing)
        assertTrue(tracking())

        activity.button().performClick()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<Button>(R.id.negativeBtn).performClick() // discard
        assertFalse(dialog.isShowing)
        assertFalse(tracking())
        assertEquals(activity.getString(R.string.start_tracking), activity.button().text)
        assertEquals(emptyList<String>(), savedTrackNames())
    }

    @Test
    fun leavingWhileTrackingGoesForegroundAndNotificationSaveStoresTheTrack() {
        val (activity, service) = startTracking()
        feed(fix(52.0, 0))
        feed(fix(52.001, 10, speed = 20f))
        TestSupport.idle(1000)
        // Stopping the screen unbinds from the service. Robolectric only records that unbind, so
        // the test unbinds the controller itself, and the service then shows its foreground
        // notification.
        screen.pause().stop()
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
        service.unbind() // the system's answer to the screen's unbindService

        val notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals(12345678, shadowOf(service.get()).lastForegroundNotificationId)
        // The notification has two actions, cancel and SAVE. SAVE's PendingIntent is unwrapped to
        // its intent and handed straight to onStartCommand.
        assertEquals(listOf(activity.getString(R.string.mcancel), "SAVE"), notification.actions.map { it.title.toString() })

        val save = shadowOf(notification.actions[1].actionIntent).savedIntent
        TestSupport.assertAtWallClock({ service.get().onStartCommand(save, 0, 2) }, ::trackNamedOn) { savedTrackNames() }
        // Saving from the notification stores the dated track, stops the service, turns the flag
        // off and resets the stored distance.
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertFalse(tracking())
        assertEquals("0.0", TestSupport.prefs().distance)
    }

    @Test
    fun notificationSaveWithoutFixOnlyToasts() {
        val (_, service) = startTracking()
        service.unbind()
        val notification = shadowOf(service.get()).lastForegroundNotification
        // Without any fix, the notification's SAVE only shows the toast. Tracking stays on and no
        // track is written.
        service.get().onStartCommand(shadowOf(notification.actions[1].actionIntent).savedIntent, 0, 2)
        assertEquals("Cant't get your location", ShadowToast.getTextOfLatestToast())
        assertTrue(tracking())
        assertEquals(emptyList<String>(), savedTrackNames())
    }
}
