/*
 * Robolectric tests for the home tiles that open the my-location map, the hybrid earth map and the
 * find-address web view inside MainActivity. setUp resets shared state and grants location; the
 * denial test revokes it again before starting main. Fixes are fed through the shadow
 * LocationManager, and TestSupport.idle() lets the posted callbacks run before the camera and the
 * map's marker text are read. Each flow pairs open() with upReturnsHome(): a tile shows a screen,
 * and Up must bring back the "home" fragment with the drawer unlocked.
 */
package com.allarel.GPS.map.navigation

import android.Manifest
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.allarel.GPS.map.navigation.TestSupport.findText
import com.allarel.GPS.map.navigation.TestSupport.lm
import com.allarel.GPS.map.navigation.TestSupport.location
import com.allarel.GPS.map.navigation.activity.MainActivity
import com.allarel.GPS.map.navigation.fragments.LocationFragment
import com.allarel.GPS.map.navigation.fragments.SearchPlaceFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My location / earth map and find address. */
@RunWith(RobolectricTestRunner::class)
class LocationTest {
    @Before fun setUp() { TestSupport.reset(); TestSupport.grantLocation() }

    /** Taps the home tile [titleId] and returns the screen it shows under [tag]. */
    private fun open(a: MainActivity, titleId: Int, tag: String): Any {
        // Idle after the click so the fragment transaction has run before the lookup; the !! fails
        // the test if nothing was shown under that tag.
        TestSupport.tile(a, a.getString(titleId)).itemView.performClick()
        TestSupport.idle()
        return a.supportFragmentManager.findFragmentByTag(tag)!!
    }

    /** Up returns to the home screen with the drawer unlocked. */
    private fun upReturnsHome(a: MainActivity) {
        // Up is the android.R.id.home menu item.
        shadowOf(a).clickMenuItem(android.R.id.home)
        TestSupport.idle()
        assertEquals("home", a.supportFragmentManager.findFragmentById(R.id.frameLay)!!.tag)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, a.drawerLayout.getDrawerLockMode(GravityCompat.START))
    }

    /** What the map shows: its marker count line. */
    private fun markers(f: LocationFragment) = findText(f.mapFragment.requireView()) { it.startsWith("Map: ") }!!.text.lines()[2]

    @Test
    fun myLocationMarksTheFixAtZoom16AndTheButtonReLocatesEarthMapIsHybrid() {
        val a = TestSupport.main()
        val f = open(a, R.string.my_location, "Location") as LocationFragment
        assertEquals(a.getString(R.string.my_location), a.supportActionBar!!.title.toString())
        assertTrue(f.googleMap.isMyLocationEnabled)
        // No last location: the first fix from the updates places the marker and the camera.
        shadowOf(lm).simulateLocation(location(48.8566, 2.3522))
        TestSupport.idle()
        assertEquals(LatLng(48.8566, 2.3522), f.googleMap.cameraPosition.target)
        assertEquals(16f, f.googleMap.cameraPosition.zoom, 0f)
        assertEquals("1 marker, my location on", markers(f))

        // The my-location button clears the map and locates again from the last location.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(51.5074, -0.1278))
        findText(f.mapFragment.requireView()) { it == "My location" }!!.performClick()
        TestSupport.idle()
        assertEquals(LatLng(51.5074, -0.1278), f.googleMap.cameraPosition.target)
        // Still one marker after locating twice, so the map was cleared before the new marker was
        // added.
        assertEquals("1 marker, my location on", markers(f))
        upReturnsHome(a)

        // The same fragment class under the tag "Earth", told apart by its map type.
        val earth = open(a, R.string.earth_map, "Earth") as LocationFragment
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, earth.googleMap.mapType)
        assertEquals(a.getString(R.string.earth_map), a.supportActionBar!!.title.toString())
        upReturnsHome(a)
    }

    @Test
    fun myLocationAsksForPermissionAndApproximateAloneShowsTheLayerAndTheFix() {
        val perms = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // Both are denied before main starts, so the fragment opens without the my-location layer.
        shadowOf(TestSupport.app).denyPermissions(*perms)
        val a = TestSupport.main()
        val f = open(a, R.string.my_location, "Location") as LocationFragment
        assertFalse(f.googleMap.isMyLocationEnabled)
        // Coarse is granted on the app and in the result array while fine is denied, so
        // approximate access alone has to be enough.
        shadowOf(TestSupport.app).grantPermissions(perms[0])
        f.onRequestPermissionsResult(2, perms, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        TestSupport.idle()
        assertTrue(f.googleMap.isMyLocationEnabled) // before any fix
        shadowOf(lm).simulateLocation(location(48.8566, 2.3522)) // the updates the settings check asked for
        TestSupport.idle()
        assertEquals(LatLng(48.8566, 2.3522), f.googleMap.cameraPosition.target)
        upReturnsHome(a)
    }

    @Test
    fun findAddressLoadsGoogleMapsInAWebViewWithJavaScript() {
        val a = TestSupport.main()
        val f = open(a, R.string.find_address, "SearchAddress") as SearchPlaceFragment
        assertEquals(a.getString(R.string.find_address), a.supportActionBar!!.title.toString())
        // The web view's last load is the Maps page, with JavaScript enabled.
        assertEquals("https://www.google.com/maps", shadowOf(f.webView).lastLoadedUrl)
        assertTrue(f.webView.settings.javaScriptEnabled)
        upReturnsHome(a)
    }
}
