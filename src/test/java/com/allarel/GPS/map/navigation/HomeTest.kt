/*
 * Drives MainActivity's home grid. Tiles are found by their titles and clicked, and each test
 * checks the outcome: a started intent, a dialog, a toast, or a fragment placed in frameLay.
 * Location tests grant permission and script the shadow LocationManager's providers, last known
 * locations and simulated updates, then read the latitude and longitude kept by the home fragment.
 * Maps, Earth, camera and speech tests run first with no handling app and then register one
 * through TestSupport helpers to check the intent sent once it resolves. The clock tile test
 * checks that its per-second updates stop while home is hidden and that it picks up zones chosen
 * in World Clocks.
 */
package com.allarel.GPS.map.navigation

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.provider.MediaStore
import android.speech.RecognizerIntent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.allarel.GPS.map.navigation.TestSupport.home
import com.allarel.GPS.map.navigation.TestSupport.install
import com.allarel.GPS.map.navigation.TestSupport.installMaps
import com.allarel.GPS.map.navigation.TestSupport.lm
import com.allarel.GPS.map.navigation.TestSupport.location
import com.allarel.GPS.map.navigation.TestSupport.main
import com.allarel.GPS.map.navigation.TestSupport.tile
import com.allarel.GPS.map.navigation.activity.LiveTrafficActivity
import com.allarel.GPS.map.navigation.activity.MainActivity
import com.allarel.GPS.map.navigation.activity.NearByPlaces
import com.allarel.GPS.map.navigation.activity.clock.SimpleAnalogClock
import com.allarel.GPS.map.navigation.activity.clock.WorldClocksActivity
import com.allarel.GPS.map.navigation.activity.favouriteplaces.FavouritePlacesActivity
import com.allarel.GPS.map.navigation.activity.speedometer.SpeedometerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.TimeZone

/** Home grid and its tiles (the remove-ads tile is in PurchaseTest). */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before fun setUp() = TestSupport.reset()

    /**
     * Finds the tile by its string-resource title and clicks its item view.
     */
    private fun tap(a: MainActivity, titleId: Int) = tile(a, a.getString(titleId)).itemView.performClick()

    /**
     * The latest dialog must be a platform AlertDialog; any other type throws ClassCastException
     * here.
     */
    private fun latestAlertMessage() = shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString()

    @Test
    fun firstShowAsksPermissionThenKeepsTheLastKnownLocationInAThreeColumnGrid() {
        val a = main()
        val home = home(a)
        // The first show asks for precise location.
        assertTrue(shadowOf(a).lastRequestedPermission.requestedPermissions.contains(android.Manifest.permission.ACCESS_FINE_LOCATION))
        assertEquals(3, (home.recyclerView.layoutManager as StaggeredGridLayoutManager).spanCount)
        // The items at positions 6 and 7 are titled with the raw keys remove_Ad and clock, not
        // with string resources.
        assertEquals(listOf("remove_Ad", "clock"), home.gridItems.map { it.title }.subList(6, 8))

        // The user allows it: the settings check passes and the last known location is kept.
        TestSupport.grantLocation()
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(40.0, -3.5))
        // Request code 2 is answered with two granted results and an empty permission array.
        home.onRequestPermissionsResult(2, arrayOf(), intArrayOf(0, 0))
        TestSupport.idle()
        // The kept latitude and longitude are those of the last known location, 40.0 and -3.5.
        assertEquals(40.0, home.latitude, 0.0)
        assertEquals(-3.5, home.longitude, 0.0)
    }

    @Test
    fun locationOffAsksForSettingsWithCode10ThenTakesOneFreshFix() {
        TestSupport.grantLocation()
        // Both providers are off, so the settings check fails and the activity starts a resolution
        // with request code 10.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val a = main()
        assertEquals(10, shadowOf(a).lastIntentSenderRequest.requestCode)

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The request was started on the activity: MainActivity hands the answer to the home screen.
        shadowOf(a).callOnActivityResult(10, Activity.RESULT_OK, null)
        TestSupport.idle()
        // The first update after the result is stored in the home screen.
        shadowOf(lm).simulateLocation(location(51.5, -0.12))
        TestSupport.idle()
        assertEquals(51.5, home(a).latitude, 0.0)
        // One fix only: the updates are removed after it.
        shadowOf(lm).simulateLocation(location(1.0, 2.0))
        TestSupport.idle()
        assertEquals(51.5, home(a).latitude, 0.0)
    }

    @Test
    fun withoutPlayServicesTilesShowTheErrorDialogInstead() {
        TestSupport.grantLocation()
        val a = main()
        val activityLm = a.getSystemService(LocationManager::class.java)
        // Both providers are removed from the activity's own LocationManager. After that, the live
        // traffic tile starts nothing and shows an alert whose message contains "missing".
        shadowOf(activityLm).removeProvider(LocationManager.GPS_PROVIDER)
        shadowOf(activityLm).removeProvider(LocationManager.NETWORK_PROVIDER)
        tap(a, R.string.live_traffic)
        assertNull(shadowOf(a).nextStartedActivity)
        assertTrue(latestAlertMessage().contains("missing"))
    }

    @Test
    fun mapsTilesOpenGoogleMapsWithTheKeptCoordinatesOrFallBack() {
        TestSupport.grantLocation()
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(40.0, -3.5))
        val a = main()
        // Maps missing: a toast for the route, the settings dialog for share and street view.
        tap(a, R.string.find_route)
        // With no Maps app, find route shows a toast, while share location and street view show
        // the alert dialog.
        assertEquals(a.getString(R.string.install_google_map_app), ShadowToast.getTextOfLatestToast())
        tap(a, R.string.share_location)
        assertEquals(a.getString(R.string.google_map_alert_message), latestAlertMessage())
        tap(a, R.string.street_view)
        assertEquals(a.getString(R.string.google_map_alert_message), latestAlertMessage())
        assertNull(shadowOf(a).nextStartedActivity)

        // Once Maps is registered, each tile sends its intent built from the last known 40.0,
        // -3.5.
        installMaps()
        tap(a, R.string.find_route)
        assertEquals("com.google.android.maps.MapsActivity", shadowOf(a).nextStartedActivity.component!!.className)
        tap(a, R.string.share_location)
        assertEquals("https://www.google.com/maps/@40.0,-3.5,14z/data=!4m2!7m1!2e1", shadowOf(a).nextStartedActivity.dataString)
        tap(a, R.string.street_view)
        assertEquals("google.streetview:cbll=40.0,-3.5", shadowOf(a).nextStartedActivity.dataString)
    }

    @Test
    fun disabledMapsSendsTheRouteToSettings() {
        TestSupport.grantLocation()
        // If Maps is installed but disabled, find route shows a toast and opens system settings
        // for a result.
        installMaps(enabled = false)
        val a = main()
        tap(a, R.string.find_route)
        assertEquals(a.getString(R.string.enable_google_map_app), ShadowToast.getTextOfLatestToast())
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(a).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun drivingRouteDialogNeedsADestinationThenNavigates() {
        TestSupport.grantLocation()
        installMaps()
        val a = main()
        tap(a, R.string.driving_route)
        val dialog = ShadowDialog.getLatestDialog()
        val field = dialog.findViewById<EditText>(R.id.edt_comment)
        // Searching with an empty field sets an error on it and leaves the dialog open.
        dialog.findViewById<Button>(R.id.btn_search).performClick()
        assertEquals(a.getString(R.string.field_required), field.error.toString())
        assertTrue(dialog.isShowing)

        field.setText("Paris")
        dialog.findViewById<Button>(R.id.btn_search).performClick()
        // With text entered, the search starts a navigation intent for that text and dismisses the
        // dialog.
        assertEquals("google.navigation:q=Paris", shadowOf(a).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun worldMapOpensEarthOrOffersToInstallIt() {
        TestSupport.grantLocation()
        val a = main()
        tap(a, R.string.world_map)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(a.getString(R.string.install_earth_map), latestAlertMessage())
        // When Earth is absent, the dialog's positive button opens its store page and closes the
        // dialog.
        dialog.findViewById<Button>(R.id.positiveBtn).performClick()
        assertEquals("market://details?id=com.google.earth", shadowOf(a).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)

        // Earth is registered with a MAIN/LAUNCHER filter, so a launch intent for its package
        // resolves and the tile opens it directly.
        install("com.google.earth", "com.google.earth.EarthActivity", IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        tap(a, R.string.world_map)
        assertEquals("com.google.earth", shadowOf(a).nextStartedActivity.component!!.packageName)
    }

    @Test
    fun videoAndVoiceNeedACameraAndASpeechRecogniser() {
        TestSupport.grantLocation()
        // With checkActivities on, starting an intent nothing resolves throws. The tiles must
        // therefore check for a handler before starting one.
        shadowOf(TestSupport.app).checkActivities(true)
        val a = main()
        tap(a, R.string.video_recording)
        assertEquals(a.getString(R.string.install_camera_app), ShadowToast.getTextOfLatestToast())
        tap(a, R.string.voice_navigation)
        assertEquals(a.getString(R.string.sorry_device_not_support), ShadowToast.getTextOfLatestToast())
        // Neither tile started anything while no handler existed.
        assertNull(shadowOf(a).nextStartedActivityForResult)

        install("com.camera", "com.camera.Video", IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE))
        install("com.speech", "com.speech.Recognizer", IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH))
        tap(a, R.string.video_recording)
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(a).nextStartedActivityForResult.intent.action)
        tap(a, R.string.voice_navigation)
        val speech = shadowOf(a).nextStartedActivityForResult
        // The speech intent uses request code 11 and carries the speak_location prompt.
        assertEquals(11, speech.requestCode)
        assertEquals(a.getString(R.string.speak_location), speech.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT))
    }

    @Test
    fun screenTilesStartTheirActivitiesOrShowTheirFragments() {
        TestSupport.grantLocation()
        val a = main()
        // Each activity tile is checked against its screen class. Only the satellite tile sets
        // IS_SATELLITE to true, on the same LiveTrafficActivity as live traffic.
        mapOf(R.string.live_traffic to LiveTrafficActivity::class.java, R.string.satellite to LiveTrafficActivity::class.java,
            R.string.near_by_places to NearByPlaces::class.java, R.string.speedometer to SpeedometerActivity::class.java,
            R.string.favourite_places to FavouritePlacesActivity::class.java).forEach { (title, screen) ->
            tap(a, title)
            val started = shadowOf(a).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            assertEquals(title == R.string.satellite, started.getBooleanExtra("IS_SATELLITE", false))
        }
        mapOf(R.string.my_location to "Location", R.string.earth_map to "Earth",
            R.string.find_address to "SearchAddress", R.string.qibla_direction to "compass").forEach { (title, tag) ->
            tap(a, title)
            TestSupport.idle()
            assertEquals(tag, a.supportFragmentManager.findFragmentById(R.id.frameLay)!!.tag)
            // Popping the back stack returns to home before the next tile is tapped.
            a.supportFragmentManager.popBackStackImmediate()
            TestSupport.idle()
        }
    }

    @Test
    fun clockTileTicksEachSecondAndTakesTheZonesChosenInWorldClocks() {
        TestSupport.grantLocation()
        val a = main()
        // One second lets the clock tile tick before it is read.
        TestSupport.idle(1000)
        var clockTile = tile(a, "clock").itemView
        val zone = TimeZone.getDefault()
        // With nothing chosen, the first zone is the device default and the second is
        // America/New_York.
        assertEquals(zone.id, clockTile.findViewById<TextView>(R.id.tv_name_first).text)
        assertEquals("America/New_York", clockTile.findViewById<TextView>(R.id.tv_name_second).text)
        // The hands, AM/PM and date are set again each second from the wall clock.
        val clock = clockTile.findViewById<SimpleAnalogClock>(R.id.clock_default_first)
        // Setting every field to -1 marks the clock, so seconds >= 0 afterwards proves a tick
        // wrote to it.
        clock.setTime(-1, -1, -1)
        TestSupport.assertAtWallClock({ TestSupport.idle(1000) },
            { t -> SimpleDateFormat("dd-MMM-yyyy aa").apply { timeZone = zone }.format(t).let { listOf(it.takeLast(2), it.dropLast(2)) } }) {
            listOf(R.id.tv_time_format_first, R.id.tv_date_first).map { clockTile.findViewById<TextView>(it).text.toString() }
        }
        assertTrue(clock.seconds >= 0)
        // leaving home stops the tile's ticks; coming back starts them again
        tap(a, R.string.find_address)
        TestSupport.idle()
        // With find address shown over home, the mark survives two seconds, so the ticks have
        // stopped.
        clock.setTime(-1, -1, -1)
        TestSupport.idle(2000)
        assertEquals(-1, clock.seconds)
        a.supportFragmentManager.popBackStackImmediate()
        // The tile's view is looked up again after returning, since the old reference may no
        // longer be the one on screen.
        val back = tile(a, "clock").itemView.findViewById<SimpleAnalogClock>(R.id.clock_default_first)
        back.setTime(-1, -1, -1)
        TestSupport.idle(1000)
        assertTrue(back.seconds >= 0)

        // The ll_weather card inside the tile opens WorldClocksActivity for a result.
        clockTile.findViewById<androidx.cardview.widget.CardView>(R.id.ll_weather).performClick()
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(WorldClocksActivity::class.java.name, started.intent.component!!.className)
        // The preferences are written as World Clocks would write them, and then RESULT_OK is
        // delivered for that request.
        TestSupport.prefs().preferences.edit().putBoolean("IS_DEFAULT_FIRST_BY_USER", true)
            .putString("DEFAULT_FIRST", "Asia/Tokyo").putString("DEFAULT_SECOND", "Europe/Paris").commit()
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        TestSupport.idle(1000)
        // The tile is fetched again after the result, and one more second lets it show the new
        // zones.
        clockTile = tile(a, "clock").itemView
        TestSupport.idle(1000)
        assertEquals("Asia/Tokyo", clockTile.findViewById<TextView>(R.id.tv_name_first).text)
        assertEquals("Europe/Paris", clockTile.findViewById<TextView>(R.id.tv_name_second).text)
    }
}
