/*
 * Drives the world-clock list, the add-clock screen and the clock home-screen widget under
 * Robolectric, against a clock table that setUp seeds with three zones, two of them checked. Tests
 * read results back from the views and also straight from SQLite through checked, so a screen's
 * write is confirmed in the row itself and not only on screen. Text that depends on the time is
 * compared through TestSupport.assertAtWallClock, which is given an action to run, expected
 * strings built from a time value, and a reader of the actual view text.
 */
package com.allarel.GPS.map.navigation

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.home.grid.ClockAdapter
import app.home.grid.ClockMenuItemListener
import com.allarel.GPS.map.navigation.TestSupport.waitUntil
import com.allarel.GPS.map.navigation.activity.clock.AddClockActivity
import com.allarel.GPS.map.navigation.activity.clock.WorldClocksActivity
import com.allarel.GPS.map.navigation.room.AppRoomDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.TimeZone

/** World clocks, add clock, clock widget. */
@RunWith(RobolectricTestRunner::class)
class ClocksTest {
    /**
     * Declared with get(), so getDatabase is called on every access. A plain val would be
     * evaluated when JUnit constructs the class, which happens before setUp's reset.
     */
    private val db get() = AppRoomDatabase.getDatabase(TestSupport.app)

    @Before
    fun setUp() {
        TestSupport.reset()
        // Ids differ from list positions, so a toggle that writes the position instead of the id shows.
        listOf(Triple(7, "Europe/London", 1), Triple(8, "Asia/Tokyo", 1), Triple(9, "America/Chicago", 0)).forEach {
            // The rows go in through raw SQL on the open helper, not through the app's tasks. They
            // have ids 7, 8 and 9 and isChecked 1, 1 and 0, so only London and Tokyo should be
            // listed, in that order.
            db.openHelper.writableDatabase.execSQL("INSERT INTO clock (id, timeZone, isChecked) VALUES (?, ?, ?)",
                arrayOf<Any>(it.first, it.second, it.third))
        }
    }

    /**
     * Reads isChecked for one id. The result of moveToFirst is ignored, so an id with no row
     * throws in getInt instead of yielding a default.
     */
    private fun checked(id: Int): Int =
        db.openHelper.readableDatabase.query("SELECT isChecked FROM clock WHERE id = ?", arrayOf<Any>(id))
            .use { it.moveToFirst(); it.getInt(0) }

    /**
     * Returns only the children the RecyclerView has laid out, in layout order. Indexing
     * rows(rv)[i] as adapter position i therefore assumes every item is on screen.
     */
    private fun rows(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }

    /**
     * Returns the text of each given view id in the row, in argument order.
     */
    private fun texts(row: View, vararg ids: Int) = ids.map { row.findViewById<TextView>(it).text.toString() }

    @Test
    fun worldClocksShowCheckedClocksAndTheRowMenuSetsDefaultsAndDeletes() {
        val controller = Robolectric.buildActivity(WorldClocksActivity::class.java).setup()
        val activity = controller.get()
        val rv = activity.findViewById<RecyclerView>(R.id.rv_world_clock)
        // The list loads asynchronously. Two rows means only the checked clocks, ids 7 and 8, were
        // listed.
        waitUntil { rv.childCount == 2 }
        val london = rows(rv)[0]
        // each second the row shows the zone's date, AM/PM and hour, all read from one instant
        TestSupport.assertAtWallClock({ TestSupport.idle(1000) }, { t ->
            listOf("dd-MMM-yyyy ", "aa", "hh").map { SimpleDateFormat(it).apply { timeZone = TimeZone.getTimeZone("Europe/London") }.format(t) }
        }) {
            // The actual values are the date and AM/PM views plus the first two characters of the
            // digital watch's TextView. They are matched against the "dd-MMM-yyyy ", "aa" and "hh"
            // patterns in London time; the trailing space in the date pattern is part of the
            // expected text.
            texts(london, R.id.tv_date, R.id.tv_time_format) +
                (london.findViewById<FrameLayout>(R.id.digitalWatchView).getChildAt(0) as TextView).text.toString().take(2)
        }
        assertEquals("Europe/London", texts(london, R.id.tv_name)[0])
        assertEquals("Asia/Tokyo", texts(rows(rv)[1], R.id.tv_name)[0])
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_no_clock_found).visibility)

        val adapter = rv.adapter as ClockAdapter
        // The Tokyo holder is kept because it is used twice: for the first-default action and,
        // later, for the delete.
        val tokyo = rv.findViewHolderForAdapterPosition(1) as ClockAdapter.ClockViewHolder
        tokyo.moreButton.performClick() // the popup menu_clock_popup opens; its items are chosen below
        // The listener is called directly with a RoboMenuItem instead of a real popup item, so the
        // adapter's menu handling runs for the given holder. Tokyo becomes the first default and
        // London the second.
        ClockMenuItemListener(adapter, tokyo).onMenuItemClick(RoboMenuItem(R.id.action_default_first))
        ClockMenuItemListener(adapter, rv.findViewHolderForAdapterPosition(0) as ClockAdapter.ClockViewHolder)
            .onMenuItemClick(RoboMenuItem(R.id.action_default_second))
        val prefs = TestSupport.prefs().preferences
        assertEquals("Asia/Tokyo", prefs.getString("DEFAULT_FIRST", null))
        assertTrue(prefs.getBoolean("IS_DEFAULT_FIRST_BY_USER", false))
        assertEquals("Europe/London", prefs.getString("DEFAULT_SECOND", null))

        // Deleting through Tokyo's holder must clear the row with id 8. Its position is 1, so
        // unchecking by position would touch a different row.
        ClockMenuItemListener(adapter, tokyo).onMenuItemClick(RoboMenuItem(R.id.action_delete))
        waitUntil { rv.adapter!!.itemCount == 1 }
        assertEquals(0, checked(8))

        // After a menu action, back returns RESULT_OK with the extra result=true. The empty-state
        // test, where no action ran, gets RESULT_CANCELED instead.
        activity.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("result", false))
        // a closed screen's rows tick no more
        controller.pause().stop().destroy()
        // One more second is allowed first so that a tick already queued can land before the text
        // is blanked.
        TestSupport.idle(1000) // the tick already due
        london.findViewById<TextView>(R.id.tv_time_format).text = ""
        // Two further seconds leave the text empty, which shows the per-second updates stopped
        // when the activity was destroyed.
        TestSupport.idle(2000)
        assertEquals("", texts(london, R.id.tv_time_format)[0])
    }

    @Test
    fun worldClocksWithNoCheckedClockShowTheEmptyStateAndBackCancels() {
        // Every seeded row is unchecked before the activity loads, so the list query returns
        // nothing.
        db.openHelper.writableDatabase.execSQL("UPDATE clock SET isChecked = 0")
        val activity = Robolectric.buildActivity(WorldClocksActivity::class.java).setup().get()
        // A non-null adapter marks the end of the load. Only after that is the visibility of the
        // empty state meaningful.
        waitUntil { activity.adapter != null }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_no_clock_found).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rv_world_clock).visibility)
        activity.findViewById<View>(R.id.fab_add_clock).performClick()
        // The floating button starts AddClockActivity.
        assertEquals(AddClockActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun addClockTogglesTheClockOfTheRowAndSearchFiltersOnSubmit() {
        val held = mutableListOf<Runnable>()
        // Every AsyncTask is queued in held instead of run. This keeps the zone list unloaded
        // while the first query is submitted.
        ShadowPausedAsyncTask.overrideExecutor { held.add(it) }
        val activity = Robolectric.buildActivity(AddClockActivity::class.java).setup().get()
        val search = activity.findViewById<SearchView>(R.id.search_timezones)
        search.setQuery("TOK", true) // before the list has loaded: nothing to filter yet
        // The serial executor is restored, and the held tasks are replayed on it in their original
        // order.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.SERIAL_EXECUTOR)
        held.forEach(AsyncTask.SERIAL_EXECUTOR::execute)
        val rv = activity.findViewById<RecyclerView>(R.id.rv_all_timezones)
        // Three rows means all seeded zones are shown here, checked or not, unlike the world-clock
        // list.
        waitUntil { rv.childCount == 3 }
        val chicago = rows(rv)[2]
        assertFalse(chicago.findViewById<CheckBox>(R.id.checkBox).isChecked)
        // Clicking the checkbox on the third row, Chicago with id 9, must set isChecked only for
        // id 9; ids 7 and 8 stay 1.
        chicago.findViewById<CheckBox>(R.id.checkBox).performClick()
        waitUntil { checked(9) == 1 }
        assertEquals(listOf(1, 1), listOf(checked(7), checked(8)))
        // A click on the row itself, not on its box, also toggles it. London (id 7) goes to 0 and
        // its checkbox clears.
        rows(rv)[0].performClick()
        waitUntil { checked(7) == 0 }
        assertFalse(rows(rv)[0].findViewById<CheckBox>(R.id.checkBox).isChecked)

        // Submitted after the load, "TOK" leaves only Asia/Tokyo of the three zones, so the match
        // ignores case.
        search.setQuery("TOK", true)
        TestSupport.idle()
        assertEquals(listOf("Asia/Tokyo"), rows(rv).map { texts(it, R.id.tv_timeZone)[0] })
        // Clearing the query without submitting it still restores all three rows.
        search.setQuery("", false) // cleared: every zone again
        TestSupport.idle()
        assertEquals(3, rows(rv).size)

        // The tick menu item finishes the screen.
        shadowOf(activity).clickMenuItem(R.id.tick)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun widgetShowsBothZonesNewYorkWhenUnset() {
        // a second zone whose hour is past 12 now, so a 24-hour time beside the AM/PM marker shows
        val afternoon = ZoneId.getAvailableZoneIds().sorted().first { ZonedDateTime.now(ZoneId.of(it)).hour in 13..22 }
        // commit writes synchronously, so the widget update below reads the new second zone.
        TestSupport.prefs().editor.putString("DEFAULT_SECOND", afternoon).commit()
        val manager = AppWidgetManager.getInstance(TestSupport.app)
        // Creates a widget instance of ClockWidget with the clock_widget layout and returns its
        // id.
        val id = shadowOf(manager).createWidget(ClockWidget::class.java, R.layout.clock_widget)
        // Each zone is paired with its four view ids: clock, AM/PM, date and name. DEFAULT_FIRST
        // is never set, so the first zone is expected to be America/New_York.
        val zones = listOf("America/New_York" to listOf(R.id.clock_default_first, R.id.tv_time_format_first, R.id.tv_date_first, R.id.tv_name_first),
            afternoon to listOf(R.id.clock_default_second, R.id.tv_time_format_second, R.id.tv_date_second, R.id.tv_name_second))
        TestSupport.assertAtWallClock({
            // An APPWIDGET_UPDATE broadcast carrying the widget id makes ClockWidget fill the
            // views. idle lets that work run.
            TestSupport.app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
            TestSupport.idle()
        }, { t ->
            zones.map { (zone, _) ->
                val tz = TimeZone.getTimeZone(zone)
                // The expected values per zone are, in order, the "hh:mm" time of the same
                // instant, the AM/PM marker, the date with its trailing space, and the zone id,
                // matching the order of ids.
                listOf(Instant.ofEpochMilli(t).atZone(ZoneId.of(zone)).format(DateTimeFormatter.ofPattern("hh:mm"))) +
                    listOf("aa", "dd-MMM-yyyy ").map { SimpleDateFormat(it).apply { timeZone = tz }.format(t) } + zone
            }
        }) { zones.map { (_, ids) -> ids.map { shadowOf(manager).getViewFor(id).findViewById<TextView>(it).text.toString() } } }
        // A tap on the widget's main layout is expected to open MainActivity.
        shadowOf(manager).getViewFor(id).findViewById<View>(R.id.widget_main_layout).performClick()
        assertEquals(com.allarel.GPS.map.navigation.activity.MainActivity::class.java.name,
            shadowOf(TestSupport.app).nextStartedActivity.component!!.className)
    }
}
