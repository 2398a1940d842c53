/*
 * Runs the app's AsyncTask-based data tasks against the Room database place_database, waiting on
 * task status and LiveData values instead of fixed delays. run executes a task and waits until it
 * reports FINISHED. liveOf and places capture the LiveData that a list task hands to its observer
 * and keep it observed, so later writes show up in its value. The last test writes a version-3
 * file by hand and checks that Room opens it at version 4 with the old rows kept and an empty
 * clock table.
 */
package com.allarel.GPS.map.navigation

import android.database.sqlite.SQLiteDatabase
import android.os.AsyncTask
import androidx.lifecycle.LiveData
import app.database.entity.Clock
import app.database.entity.Place
import app.database.entity.Tracking
import app.observers.ListObserver
import app.observers.PlaceListObserver
import app.tracking.data.task.ClearTableTask
import app.tracking.data.task.ClockCountTask
import app.tracking.data.task.ClockLiveDataTask
import app.tracking.data.task.CountCallback
import app.tracking.data.task.DeleteAllTask
import app.tracking.data.task.InsertPlaceTask
import app.tracking.data.task.InsertTrackingTask
import app.tracking.data.task.LocationLiveDataTask
import app.tracking.data.task.SetClockFlagTask
import app.tracking.data.task.SetStatusTask
import app.tracking.data.task.TrackingLiveDataTask
import app.tracking.data.task.UpdatePlaceNameTask
import app.tracking.data.task.UpdateTrackingNameTask
import com.allarel.GPS.map.navigation.activity.splash.SplashActivity
import com.allarel.GPS.map.navigation.room.AppRoomDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

/** place_database through the tasks the screens run: places, tracks, clocks, and the upgrade from version 3. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    @Before fun setUp() = TestSupport.reset()
    @After fun tearDown() = TestSupport.reset()

    /**
     * AsyncTask sets FINISHED only after onPostExecute returns, so any callback delivered there
     * has already run when this method returns.
     */
    private fun <T> run(task: AsyncTask<Void?, Void?, T>) {
        task.execute()
        TestSupport.waitUntil(task.javaClass.simpleName) { task.status == AsyncTask.Status.FINISHED }
    }

    private fun <T> LiveData<List<T>>.await(what: String, cond: (List<T>) -> Boolean): List<T> {
        // A null value counts as not ready. The label includes the current value, so a timeout
        // shows what the list held instead.
        TestSupport.waitUntil("$what (now $value)") { value?.let(cond) == true }
        return value!!
    }

    private fun <T> liveOf(task: (ListObserver<T>) -> AsyncTask<Void?, Void?, LiveData<List<T>>>): LiveData<List<T>> {
        var live: LiveData<List<T>>? = null
        run(task(object : ListObserver<T> {
            // The empty observeForever keeps the LiveData active. Room LiveData only queries while
            // it has an active observer, so without it the value would stay null.
            override fun onListChanged(list: LiveData<List<T>>) { live = list.also { it.observeForever {} } }
        }))
        // The !! throws here if the task finished without handing its list to the observer.
        return live!!
    }

    private fun places(dao: app.database.AppDao): LiveData<List<Place>> {
        var live: LiveData<List<Place>>? = null
        run(LocationLiveDataTask(dao, object : PlaceListObserver {
            override fun onPlacesChanged(places: LiveData<List<Place>>) { live = places.also { it.observeForever {} } }
        }))
        return live!!
    }

    private fun clockCount(dao: app.database.AppDao): Int {
        // The -1 remains if the callback is never called, so a missing result cannot be mistaken
        // for the 0 the upgrade test expects.
        var count = -1
        run(ClockCountTask(dao, object : CountCallback { override fun onResult(n: Int) { count = n } }))
        return count
    }

    @Test
    fun placesAreSavedListedRenamedAndDeletedInTheLocationTable() {
        val dao = AppRoomDatabase.getDatabase(TestSupport.app).dao
        val live = places(dao)
        // A null id lets the table's autoincrement assign one.
        val home = Place(null, "Home", "01-02-2021", "10:15", 52.52, 13.405)
        run(InsertPlaceTask(home, dao))
        run(InsertPlaceTask(Place(null, "Park", "02-02-2021", "11:00", 48.85, 2.35), dao))
        val saved = live.await("two places") { it.size == 2 }
        // Copying the assigned id onto the original means every other field must round-trip
        // unchanged. The list is expected in insertion order.
        assertEquals(home.copy(locationId = saved[0].locationId), saved[0])
        assertEquals("Park", saved[1].locationName)

        run(UpdatePlaceNameTask(saved[0].locationId!!, dao, "Office"))
        live.await("rename") { l -> l.map { it.locationName } == listOf("Office", "Park") }
        // A single SetStatusTask class covers several changes, chosen by its mode constant; here
        // it deletes one place.
        run(SetStatusTask(saved[0].locationId!!, dao, SetStatusTask.MODE_DELETE_PLACE))
        live.await("delete one") { l -> l.map { it.locationName } == listOf("Park") }
        run(DeleteAllTask(dao))
        live.await("delete all") { it.isEmpty() }
    }

    @Test
    fun tracksAreSavedListedRenamedAndDeletedInTheTrackingTable() {
        val dao = AppRoomDatabase.getDatabase(TestSupport.app).dao
        val live = liveOf<Tracking> { TrackingLiveDataTask(dao, it) }
        val first = Tracking(null, "Track 01-02-2021", "01-02-2021", 52.52, 13.405, 12.5, 80, 40, "00:18:45")
        run(InsertTrackingTask(first, dao))
        // The second track differs only in its name and maxSpeed.
        run(InsertTrackingTask(first.copy(locationName = "Track 02-02-2021", maxSpeed = 95), dao))
        val saved = live.await("two tracks") { it.size == 2 }
        assertEquals(first.copy(trackingId = saved[0].trackingId), saved[0])
        assertEquals(95, saved[1].maxSpeed)

        run(UpdateTrackingNameTask(saved[1].trackingId!!, dao, "Commute"))
        live.await("rename") { l -> l.map { it.locationName } == listOf("Track 01-02-2021", "Commute") }
        run(SetStatusTask(saved[0].trackingId!!, dao, SetStatusTask.MODE_DELETE_TRACKING))
        live.await("delete one") { l -> l.map { it.locationName } == listOf("Commute") }
        run(ClearTableTask(dao))
        live.await("delete all") { it.isEmpty() }
    }

    @Test
    fun clocksSeededByTheSplashAreListedCheckedAndUnchecked() {
        val zones = TimeZone.getAvailableIDs().toList()
        // Only create() is run. That is enough for the splash screen to seed one clock per entry
        // in TimeZone.getAvailableIDs.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        val dao = splash.db.dao
        val all = liveOf<Clock> { ClockLiveDataTask(dao, it, ClockLiveDataTask.GET_ALL_CLOCKS) }
        // Mode 2 is expected to list only checked clocks, as the awaits below show.
        val checked = liveOf<Clock> { ClockLiveDataTask(dao, it, 2) }
        val clocks = all.await("seeded clocks") { it.size == zones.size }
        assertEquals(zones, clocks.map { it.timeZone })
        // Every seeded clock starts unchecked.
        assertEquals(setOf(0), clocks.map { it.checked }.toSet())

        val id = clocks[1].clockId!!
        // A flag of 1 checks the second seeded clock, which should then be the only one in the
        // checked list.
        run(SetClockFlagTask(id, dao, 1))
        checked.await("checked clock") { l -> l.map { it.clockId } == listOf(id) }
        run(SetStatusTask(id, dao, SetStatusTask.MODE_UNCHECK_CLOCK))
        checked.await("unchecked") { it.isEmpty() }
    }

    @Test
    fun aVersion3FileKeepsItsRowsAndGainsTheClockTable() {
        // This is the file Room opens for place_database. The parent folder is created because it
        // may not exist yet.
        val file = TestSupport.app.getDatabasePath("place_database").apply { parentFile!!.mkdirs() }
        // The Location and Tracking tables are created with the column layout the version-3 file
        // holds, together with Room's own metadata table.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v3 ->
            v3.execSQL("CREATE TABLE `Location` (`locationId` INTEGER PRIMARY KEY AUTOINCREMENT, `locationName` TEXT NOT NULL, " +
                "`locationDate` TEXT NOT NULL, `locationTime` TEXT NOT NULL, `locationLat` REAL NOT NULL, `locationLon` REAL NOT NULL)")
            v3.execSQL("CREATE TABLE `Tracking` (`trackingId` INTEGER PRIMARY KEY AUTOINCREMENT, `locationName` TEXT NOT NULL, " +
                "`locationDate` TEXT NOT NULL, `locationLat` REAL NOT NULL, `locationLon` REAL NOT NULL, `distanceCovered` REAL NOT NULL, " +
                "`maxSpeed` INTEGER NOT NULL, `averageSpeed` INTEGER NOT NULL, `duration` TEXT NOT NULL)")
            v3.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            v3.execSQL("INSERT INTO room_master_table VALUES (42, 'version-3-hash')")
            v3.execSQL("INSERT INTO Location VALUES (7, 'Home', '01-02-2021', '10:15', 52.52, 13.405)")
            v3.execSQL("INSERT INTO Tracking VALUES (3, 'Track 01-02-2021', '01-02-2021', 52.52, 13.405, 12.5, 80, 40, '00:18:45')")
            // Setting user_version to 3 makes Room, whose schema is at 4, run its upgrade when it
            // opens the file.
            v3.version = 3
        }

        val db = AppRoomDatabase.getDatabase(TestSupport.app)
        assertEquals(listOf(Place(7, "Home", "01-02-2021", "10:15", 52.52, 13.405)), places(db.dao).await("kept place") { it.isNotEmpty() })
        assertEquals(listOf(Tracking(3, "Track 01-02-2021", "01-02-2021", 52.52, 13.405, 12.5, 80, 40, "00:18:45")),
            liveOf<Tracking> { TrackingLiveDataTask(db.dao, it) }.await("kept track") { it.isNotEmpty() })
        // A count of 0 means the clock table now exists, since the query succeeds, and holds no
        // rows.
        assertEquals(0, clockCount(db.dao))
        assertEquals(4, db.openHelper.readableDatabase.version)
    }
}
