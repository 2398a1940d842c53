/*
 * Robolectric tests for favourite places, picking a location on a map, the nearby-places grid and
 * the live traffic and satellite map. Database results arrive asynchronously, so tests poll with
 * waitUntil for rows or fields. Rows are seeded by direct SQL through the Room open helper before
 * an activity starts. The shadow geocoder is given its address list just before the action that
 * looks it up, and the shadow LocationManager supplies last-known locations or simulated fixes.
 * Results from other screens are handed back by hand: PickLocationActivity is built from the
 * intent the list started, and its result goes to receiveResult.
 */
package com.allarel.GPS.map.navigation

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.LocationManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.favourites.adapter.PlaceMenuListener
import app.favourites.adapter.PlacesAdapter
import com.allarel.GPS.map.navigation.TestSupport.installMaps
import com.allarel.GPS.map.navigation.TestSupport.lm
import com.allarel.GPS.map.navigation.TestSupport.location
import com.allarel.GPS.map.navigation.TestSupport.waitUntil
import com.allarel.GPS.map.navigation.activity.LiveTrafficActivity
import com.allarel.GPS.map.navigation.activity.NearByPlaces
import com.allarel.GPS.map.navigation.activity.favouriteplaces.FavouritePlacesActivity
import com.allarel.GPS.map.navigation.activity.favouriteplaces.picklocation.PickLocationActivity
import com.allarel.GPS.map.navigation.dialog.FavouriteBottomSheet
import com.allarel.GPS.map.navigation.room.AppRoomDatabase
import com.allarel.GPS.map.navigation.w9jds.FloatingActionMenu
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** Favourite places, pick location, nearby places, live traffic. */
@RunWith(RobolectricTestRunner::class)
class PlacesTest {
    /**
     * A getter, so the database is fetched on each use rather than when the test object is built.
     */
    private val db get() = AppRoomDatabase.getDatabase(TestSupport.app)

    @Before
    fun setUp() {
        TestSupport.reset()
        TestSupport.grantLocation()
        // GPS is on by default; the permission test turns it off to reach the location-settings
        // request.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /**
     * Reads the titles of the rows laid out, in layout order, so it reflects the whole list only
     * while every row is on screen.
     */
    private fun names(rv: RecyclerView) =
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvlocationname).text.toString() }

    private fun menu(a: FavouritePlacesActivity, fab: Int) {
        // Opens the floating action menu, then clicks the given button inside it.
        a.findViewById<FloatingActionMenu>(R.id.action_menu).menuButton.performClick()
        a.findViewById<View>(fab).performClick()
    }

    private fun hasOneMarker(a: LiveTrafficActivity) =
        TestSupport.findText(a.supportFragmentManager.findFragmentById(R.id.traffic_map)!!.requireView()) { "1 marker" in it } != null

    @Test
    fun favouritesSaveTheCurrentLocationWithItsAddressOrNaAndClearAll() {
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(51.5, -0.12))
        val a = Robolectric.buildActivity(FavouritePlacesActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_favourite_places)
        // Both the current location and the adapter must exist before places can be added.
        waitUntil { a.currentLocation != null && a.placesAdapter != null }
        // An empty list shows the no-place text.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_no_place_found).visibility)

        // One address for the first save, none for the second, so the second row falls back to
        // "N/A".
        shadowOf(a.geocoder).setFromLocation(listOf(Address(Locale.UK).apply { setAddressLine(0, "10 Downing St") }))
        menu(a, R.id.fab_current_location)
        waitUntil { rv.childCount == 1 }
        shadowOf(a.geocoder).setFromLocation(emptyList())
        menu(a, R.id.fab_current_location)
        waitUntil { rv.childCount == 2 }
        assertEquals(listOf("10 Downing St", "N/A"), names(rv))
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_no_place_found).visibility)

        // Clearing empties the list and shows the no-place text again.
        shadowOf(a).clickMenuItem(R.id.action_clear_locations)
        waitUntil { a.places.isEmpty() }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_no_place_found).visibility)
    }

    @Test
    fun chooseOnMapPicksTheCameraTargetAndSavesIt() {
        val a = Robolectric.buildActivity(FavouritePlacesActivity::class.java).setup().get()
        waitUntil { a.placesAdapter != null }
        menu(a, R.id.fab_favourite_location)
        // No location is known yet, so choosing on the map only shows a toast.
        assertEquals("Can't find your location", ShadowToast.getTextOfLatestToast())
        shadowOf(lm).simulateLocation(location(51.5, -0.12)) // the updates asked for in onResume
        TestSupport.idle()
        menu(a, R.id.fab_favourite_location)
        // The started intent is reused to build PickLocationActivity, so the picker gets the same
        // extras.
        val pickIntent = shadowOf(a).nextStartedActivity
        assertEquals(PickLocationActivity::class.java.name, pickIntent.component!!.className)

        val controller = Robolectric.buildActivity(PickLocationActivity::class.java, pickIntent).create()
        val pick = controller.get()
        val button = pick.findViewById<Button>(R.id.btn_pick_location)
        // The pick button stays disabled after create and is enabled once the activity has resumed
        // and idled.
        assertFalse(button.isEnabled)
        controller.start().resume().visible()
        TestSupport.idle()
        assertTrue(button.isEnabled)
        // The camera starts at the current location.
        assertEquals(LatLng(51.5, -0.12), pick.googleMap.cameraPosition.target)
        pick.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(48.85, 2.35), 16f)) // the user drags the map
        TestSupport.idle()
        button.performClick()
        val result = shadowOf(pick).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(pick).resultCode)
        // The result carries the moved camera target, not the starting point.
        assertEquals(listOf(48.85, 2.35), listOf(result.getDoubleExtra("LATITUDE", 0.0), result.getDoubleExtra("LONGITUDE", 0.0)))

        // The geocoder answers "Paris" before the result arrives, so the saved row takes that name
        // with the picked coordinates.
        shadowOf(a.geocoder).setFromLocation(listOf(Address(Locale.FRANCE).apply { setAddressLine(0, "Paris") }))
        shadowOf(a).receiveResult(pickIntent, Activity.RESULT_OK, result)
        waitUntil { a.places.size == 1 }
        assertEquals(listOf("Paris", 48.85, 2.35), a.places[0].let { listOf(it.locationName, it.locationLat, it.locationLon) })
    }

    @Test
    fun placeRowShowsRoutesAndRenamesRemovesAndShares() {
        installMaps()
        // Two rows are inserted directly: Home at 51.5, -0.12 and Work at 52.0, 0.5, the
        // coordinates the route intents later carry.
        db.openHelper.writableDatabase.execSQL("INSERT INTO Location VALUES (4, 'Home', '01-01-2024', '10:00', 51.5, -0.12)")
        db.openHelper.writableDatabase.execSQL("INSERT INTO Location VALUES (9, 'Work', '01-01-2024', '11:00', 52.0, 0.5)")
        val controller = Robolectric.buildActivity(FavouritePlacesActivity::class.java).setup()
        val a = controller.get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_favourite_places)
        waitUntil { rv.childCount == 2 }

        // Clicking a row opens a FavouriteBottomSheet for it; driving route opens a navigation
        // query with that row's latitude and longitude.
        rv.getChildAt(0).performClick()
        TestSupport.idle()
        val sheet = a.supportFragmentManager.fragments.filterIsInstance<FavouriteBottomSheet>().single()
        sheet.requireView().findViewById<View>(R.id.ll_driving_route).performClick()
        assertEquals("google.navigation:q=51.5,-0.12", shadowOf(a).nextStartedActivity.data.toString())
        TestSupport.idle() // the sheet goes away
        rv.getChildAt(1).performClick()
        TestSupport.idle()
        a.supportFragmentManager.fragments.filterIsInstance<FavouriteBottomSheet>().single()
            .requireView().findViewById<View>(R.id.ll_find_route).performClick()
        // The find-route entry on the second row's sheet opens a directions link with that row's
        // coordinates.
        assertEquals("http://maps.google.com/maps?daddr=52.0,0.5", shadowOf(a).nextStartedActivity.data.toString())

        val adapter = rv.adapter as PlacesAdapter
        rv.getChildAt(0).findViewById<View>(R.id.iv_more).performClick() // location_overflow_menu opens
        // Calls PlaceMenuListener directly with the holder at that adapter position and a
        // RoboMenuItem carrying the item id.
        fun choose(row: Int, item: Int) = PlaceMenuListener(adapter, rv.findViewHolderForAdapterPosition(row) as PlacesAdapter.PlaceViewHolder)
            .onMenuItemClick(RoboMenuItem(item))
        choose(0, R.id.action_share)
        // The share starts a chooser; its text is the place name, a blank line and then a search
        // link with the coordinates.
        val share = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Address: Home\n\nhttps://www.google.com/maps/search/?api=1&query=51.5,-0.12",
            share.getStringExtra(Intent.EXTRA_TEXT))

        choose(0, R.id.action_rename)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val field = dialog.findViewById<EditText>(R.id.edt_comment)!!
        assertEquals("Home", field.text.toString())
        // An empty name sets the "Field Required" error and keeps the dialog open; "Flat" is saved
        // and the dialog closes.
        field.setText("")
        dialog.findViewById<View>(R.id.buttonSubmit)!!.performClick()
        assertEquals("Field Required", field.error)
        field.setText("Flat")
        dialog.findViewById<View>(R.id.buttonSubmit)!!.performClick()
        waitUntil { names(rv) == listOf("Flat", "Work") }
        assertFalse(dialog.isShowing)

        // Removing row 1 deletes Work and leaves only Flat.
        choose(1, R.id.action_remove)
        waitUntil { names(rv) == listOf("Flat") }

        // a sheet re-created (rotation) after it took its place event still routes there
        rv.getChildAt(0).performClick()
        TestSupport.idle()
        // recreate() builds a new activity, so controller.get() is used from here on to reach the
        // restored sheet.
        controller.recreate()
        TestSupport.idle()
        controller.get().supportFragmentManager.fragments.filterIsInstance<FavouriteBottomSheet>().single()
            .requireView().findViewById<View>(R.id.ll_driving_route).performClick()
        assertEquals("google.navigation:q=51.5,-0.12", shadowOf(controller.get()).nextStartedActivity.data.toString())
        TestSupport.idle() // the sheet goes away, off the event bus
    }

    @Test
    fun nearbyTileOpensMapsSearchOrTheSettingsDialogAndSearchFilters() {
        val a = Robolectric.buildActivity(NearByPlaces::class.java).setup().get()
        val grid = a.findViewById<RecyclerView>(R.id.gridView_nearby)
        // 55 categories before any search.
        assertEquals(55, grid.adapter!!.itemCount)
        val cafe = (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.gridName)?.text == "Cafe" }
        cafe.performClick()
        // Without a maps app installed, clicking a tile shows a dialog instead of starting an
        // activity.
        assertNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        installMaps()
        cafe.performClick()
        // With maps installed, the same tile starts a geo query for its name at zoom 10.
        assertEquals("geo:0,0?z=10&q=Cafe", shadowOf(a).nextStartedActivity.data.toString())

        a.findViewById<SearchView>(R.id.search_nearby).setQuery("STATION", true)
        TestSupport.idle()
        // The submitted query narrows the grid to 5 items.
        assertEquals(5, grid.adapter!!.itemCount)
        a.findViewById<SearchView>(R.id.search_nearby).setQuery("", false) // cleared: the full list again
        assertEquals(55, grid.adapter!!.itemCount)
    }

    @Test
    fun liveTrafficShowsTrafficAndCentresOnTheLastLocationOrTheFirstFix() {
        // A last-known location before setup: the map is centred on it with one marker, traffic is
        // on and the legend is shown.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(40.0, -74.0))
        val a = Robolectric.buildActivity(LiveTrafficActivity::class.java).setup().get()
        TestSupport.idle()
        val map = a.googleMap!!
        assertTrue(map.isTrafficEnabled)
        assertEquals(LatLng(40.0, -74.0), map.cameraPosition.target)
        assertTrue(hasOneMarker(a))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.lltraffic).visibility)

        // No last-known location, so the second activity waits for the simulated fix to centre and
        // mark the map.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null)
        val b = Robolectric.buildActivity(LiveTrafficActivity::class.java).setup().get()
        TestSupport.idle()
        shadowOf(lm).simulateLocation(location(41.0, -73.0))
        TestSupport.idle()
        assertEquals(LatLng(41.0, -73.0), b.googleMap!!.cameraPosition.target)
        assertTrue(hasOneMarker(b))
    }

    @Test
    fun liveTrafficAsksForThePermissionThenForLocationSettingsBeforeLocating() {
        val perms = arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(TestSupport.app).denyPermissions(*perms)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(40.0, -74.0))
        val a = Robolectric.buildActivity(LiveTrafficActivity::class.java).setup().get()
        // With both permissions denied, setup requests them with request code 2.
        assertEquals(2, shadowOf(a).lastRequestedPermission.requestCode)
        TestSupport.grantLocation()
        // The grant is delivered under that same code, and the location-settings check then asks
        // through an intent sender with code 1.
        a.onRequestPermissionsResult(2, perms, intArrayOf(0, 0))
        TestSupport.idle()
        assertEquals(1, shadowOf(a).lastIntentSenderRequest.requestCode)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // GPS is turned on before RESULT_OK comes back for code 1, and the map then centres on the
        // last-known location.
        shadowOf(a).callOnActivityResult(1, Activity.RESULT_OK, null)
        TestSupport.idle()
        assertEquals(LatLng(40.0, -74.0), a.googleMap!!.cameraPosition.target)
    }

    @Test
    fun satelliteIsHybridWithoutLegendAndShowLocationMarksTheGivenPoint() {
        // IS_SATELLITE gives a hybrid map and hides the traffic legend.
        val sat = Robolectric.buildActivity(LiveTrafficActivity::class.java,
            Intent().putExtra("IS_SATELLITE", true)).setup().get()
        TestSupport.idle()
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, sat.googleMap!!.mapType)
        assertEquals(View.GONE, sat.findViewById<View>(R.id.lltraffic).visibility)

        // SHOW_LOCATION with LATITUDE and LONGITUDE centres on that point with one marker and
        // leaves traffic off.
        val show = Robolectric.buildActivity(LiveTrafficActivity::class.java, Intent()
            .putExtra("SHOW_LOCATION", true).putExtra("LATITUDE", 35.0).putExtra("LONGITUDE", 139.0)).setup().get()
        TestSupport.idle()
        assertEquals(LatLng(35.0, 139.0), show.googleMap!!.cameraPosition.target)
        assertTrue(hasOneMarker(show))
        assertFalse(show.googleMap!!.isTrafficEnabled)
    }
}
