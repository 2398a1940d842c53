/*
 * Robolectric tests for the tracking history screen, run against a real Room database. Each test
 * clears the shared singletons and sends the app's AsyncTasks onto one executor. It then seeds
 * tracks on that same executor, builds the activity, and polls with waitUntil until the adapter
 * shows what the database holds. Rows are laid out by hand before their holders are read. Menu
 * picks go straight to TrackingMenuListener, with no popup shown. The last test follows a row tap
 * into TrackDetailActivity and reads its figures and its map.
 */
package com.allarel.GPS.map.navigation

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.database.TrackingDaoImpl
import app.database.entity.Tracking
import com.allarel.GPS.map.navigation.TestSupport.waitUntil
import com.allarel.GPS.map.navigation.activity.speedometer.TrackDetailActivity
import com.allarel.GPS.map.navigation.activity.speedometer.TrackingHistoryActivity
import com.allarel.GPS.map.navigation.room.AppRoomDatabase
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import tracking.adapter.TrackingAdapter
import tracking.adapter.TrackingMenuListener
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Tracking history: list, empty state, clear all, row view / rename / remove, and the track detail. */
@RunWith(RobolectricTestRunner::class)
class TrackingHistoryTest {
    private val app get() = TestSupport.app
    /**
     * A single thread, so the seeding done by save and the app's AsyncTasks run one at a time, in
     * the order they were submitted.
     */
    private val tasks = Executors.newSingleThreadExecutor()

    @Before
    fun setUp() {
        TestSupport.reset()
        // The app's AsyncTasks now really run on tasks, off the main thread, and post their
        // results to the main looper, which waitUntil keeps idling.
        ShadowPausedAsyncTask.overrideExecutor(tasks)
    }

    @After
    fun tearDown() {
        // Drops any queued task, so none of this test's work runs against the database that the
        // next test's reset closes.
        tasks.shutdownNow()
    }

    /**
     * Blocks up to 5 s. A failed insert comes back as an ExecutionException and a slow one as a
     * TimeoutException, so the test stops at once.
     */
    private fun save(vararg names: String) = tasks.submit {
        val dao = AppRoomDatabase.getDatabase(app).dao as TrackingDaoImpl
        names.forEachIndexed { i, name ->
            dao.insertTracking(Tracking(null, name, "0${i + 1}-05-2024", 48.85 + i, 2.35, 12.5, 40, 20, "00:37:30"))
        }
    }.get(5, TimeUnit.SECONDS)

    private fun history(): TrackingHistoryActivity =
        Robolectric.buildActivity(TrackingHistoryActivity::class.java).setup().get()

    private fun TrackingHistoryActivity.list() = findViewById<RecyclerView>(R.id.rv_tracking)
    /**
     * Is -1 until the adapter exists, so a wait for a count of 0 can't pass before the first load
     * has finished.
     */
    private fun TrackingHistoryActivity.count() = adapter?.itemCount ?: -1
    private fun TrackingHistoryActivity.row(position: Int): TrackingAdapter.TrackingHolder {
        // RecyclerView makes view holders only during layout, so without this pass
        // findViewHolderForAdapterPosition would find no row.
        list().measure(0, 0); list().layout(0, 0, 1080, 1920)
        return list().findViewHolderForAdapterPosition(position) as TrackingAdapter.TrackingHolder
    }

    /** Picks [itemId] of the row's options menu through the listener the row's popup runs. */
    private fun TrackingHistoryActivity.pick(position: Int, itemId: Int) {
        val holder = row(position)
        // The popup is never shown; it is inflated only to get real MenuItems carrying the menu's
        // ids.
        val menu = PopupMenu(this, holder.optionsButton).apply { inflate(R.menu.tracking_menu) }.menu
        TrackingMenuListener(adapter!!, holder).onMenuItemClick(menu.findItem(itemId))
        // Runs the main-thread work the pick posted, such as showing the rename dialog.
        TestSupport.idle()
    }

    @Test
    fun historyListsSavedTracksAndClearAllLeavesTheEmptyState() {
        save("Track 01-05-2024", "Track 02-05-2024")
        val activity = history()
        waitUntil { activity.count() == 2 }
        assertEquals(View.VISIBLE, activity.list().visibility)
        val row = activity.row(1)
        assertEquals("Track 02-05-2024", row.placeName.text.toString())
        assertEquals("12.5 km", row.distance.text.toString())
        assertEquals("40 km/h", row.maxSpeed.text.toString())

        // Clear all goes through the activity's options menu, and the deletion runs on tasks,
        // hence the wait.
        shadowOf(activity).clickMenuItem(R.id.action_clear_locations)
        waitUntil { activity.count() == 0 }
        assertEquals(View.GONE, activity.list().visibility)
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.tv_no_tracking_found).visibility)
    }

    @Test
    fun historyStartsWithTheEmptyStateWhenNothingIsSaved() {
        val activity = history()
        // A non-null adapter means the first load has finished, so the empty state can be checked.
        waitUntil { activity.adapter != null }
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.tv_no_tracking_found).visibility)
        assertEquals(View.GONE, activity.list().visibility)
    }

    @Test
    fun rowRenameNeedsANameThenRenamesAndRemoveDeletesTheRow() {
        save("Track 01-05-2024", "Track 02-05-2024")
        val activity = history()
        waitUntil { activity.count() == 2 }

        activity.pick(0, R.id.action_edit)
        val dialog = ShadowDialog.getLatestDialog()
        val name = dialog.findViewById<EditText>(R.id.edt_comment)
        assertEquals("Track 01-05-2024", name.text.toString())
        name.setText("")
        dialog.findViewById<Button>(R.id.buttonSubmit).performClick()
        // An empty name sets the error and leaves the dialog open; nothing is saved.
        assertEquals("Field Required", name.error)
        assertTrue(dialog.isShowing)
        name.setText("Morning ride")
        dialog.findViewById<Button>(R.id.buttonSubmit).performClick()
        assertFalse(dialog.isShowing)
        // The rename is saved asynchronously, so the test waits on the adapter's item rather than
        // the row's text.
        waitUntil { activity.adapter!!.items[0].locationName == "Morning ride" }

        // Removes the second track, so only the renamed first one is left.
        activity.pick(1, R.id.action_remove)
        waitUntil { activity.count() == 1 }
        assertEquals("Morning ride", activity.row(0).placeName.text.toString())
    }

    @Test
    fun rowTapOpensTheDetailWithTheTracksFiguresAndAMarkerAtItsPlace() {
        TestSupport.grantLocation()
        save("Track 01-05-2024")
        val history = history()
        waitUntil { history.count() == 1 }
        val row = history.row(0)
        history.adapter!!.notifyDataSetChanged() // until the next layout the row has no position
        row.itemView.performClick()
        // The stale holder's click starts nothing; row(0) lays the list out again, and that
        // holder's click goes through.
        assertNull(shadowOf(history).nextStartedActivity)
        history.row(0).itemView.performClick()

        val intent = shadowOf(history).nextStartedActivity
        assertEquals(TrackDetailActivity::class.java.name, intent.component!!.className)
        // The detail is built from the very intent the row sent, so it reads the track from that
        // intent's data.
        val detail = Robolectric.buildActivity(TrackDetailActivity::class.java, intent).setup().get()
        TestSupport.idle()
        assertEquals("Track 01-05-2024", detail.findViewById<TextView>(R.id.tv_track_name).text.toString())
        // The detail shows bare numbers, while the list rows add km and km/h.
        assertEquals("12.5", detail.findViewById<TextView>(R.id.tv_distance).text.toString())
        assertEquals("00:37:30", detail.findViewById<TextView>(R.id.tv_duration).text.toString())
        assertEquals("20", detail.findViewById<TextView>(R.id.tv_avg_speed).text.toString())
        assertEquals("40", detail.findViewById<TextView>(R.id.tv_max_speed).text.toString())

        val fragment = detail.supportFragmentManager.findFragmentById(R.id.speedometer_map) as SupportMapFragment
        var map: GoogleMap? = null
        // The callback comes through the main looper, hence the idle before reading map.
        fragment.getMapAsync { map = it }
        TestSupport.idle()
        // The camera sits on the seeded track's place: index 0 gives latitude 48.85, and the
        // longitude is 2.35.
        assertEquals(48.85, map!!.cameraPosition.target.latitude, 1e-9)
        assertEquals(2.35, map!!.cameraPosition.target.longitude, 1e-9)
        assertNotNull(TestSupport.findText(fragment.requireView()) { "1 marker" in it })
    }
}
