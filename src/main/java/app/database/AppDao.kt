/*
 * Room data-access interface over three tables: Location rows are read as Place, plus Tracking and
 * clock. The writes and the count are blocking calls, which Room rejects on the main thread unless
 * the database allows it, so the AsyncTask classes run them in the background. The LiveData
 * getters are observed and refresh when their table changes.
 */
package app.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.database.entity.Clock
import app.database.entity.Place
import app.database.entity.Tracking

/**
 * The DAO of place_database, written out by hand in TrackingDaoImpl.
 */
@Dao
interface AppDao {

    /**
     * REPLACE means a row whose primary key already exists is deleted and the new row is written
     * in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLocation(place: Place)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTracking(tracking: Tracking)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertClocks(clocks: List<Clock>)

    @Query("delete from Location")
    fun deleteAllLocations()

    @Query("delete from Location where locationId = :id")
    fun deleteLocation(id: Int)

    @Query("delete from Tracking where trackingId= :id")
    fun deleteTracking(id: Int)

    @Query("UPDATE Tracking SET locationName = :name WHERE trackingId = :id")
    fun updateTrackingName(id: Int, name: String)

    @Query("UPDATE Location SET locationName = :name WHERE locationId = :id")
    fun updateLocationName(id: Int, name: String)

    @Query("delete from Tracking")
    fun deleteAllTracking()

    /**
     * isChecked is stored as an integer, and checkedClocks below treats 1 as checked, so pass 1 or
     * 0.
     */
    @Query("UPDATE clock SET isChecked = :checked WHERE id = :id")
    fun setClockChecked(id: Int, checked: Int)

    @get:Query("SELECT * FROM Location")
    val liveLocations: LiveData<List<Place>>

    @get:Query("SELECT * FROM Tracking")
    val liveTracking: LiveData<List<Tracking>>

    @get:Query("SELECT * FROM clock")
    val allClocks: LiveData<List<Clock>>

    @get:Query("SELECT * FROM clock WHERE isChecked = 1")
    val checkedClocks: LiveData<List<Clock>>

    @Query("SELECT COUNT(*) FROM clock")
    fun getClockCount(): Int
}
