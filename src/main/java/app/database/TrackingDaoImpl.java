/*
 * Implements AppDao on a Room database. Insertion adapters write Place, Tracking and Clock rows,
 * shared statements run the fixed deletes and updates, and read methods return LiveData backed by
 * the query callables in this package, except the clock count, which is queried synchronously.
 * Every write follows the same sequence: assert no suspending transaction is open, acquire and
 * bind the statement, run it inside a transaction, mark success, end the transaction, then release
 * the statement. All compiled statements are created once in the constructor and shared by later
 * calls on this instance.
 */
package app.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.entity.Clock;
import app.database.entity.Place;
import app.database.entity.Tracking;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackingDaoImpl implements AppDao {
  // Every adapter and statement below is bound to this database, and the query callables read it
  // to open their cursors.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Place> __insertionAdapterOfPlace;

  public final EntityInsertionAdapter<Tracking> __insertionAdapterOfTracking;

  public final EntityInsertionAdapter<Clock> __insertionAdapterOfClock;

  // Each SharedSQLiteStatement hands out a reused compiled statement, so acquire and release must
  // be paired for the next caller to get it back.
  public final SharedSQLiteStatement __deleteAllLocations;

  public final SharedSQLiteStatement __deleteLocation;

  public final SharedSQLiteStatement __deleteTracking;

  public final SharedSQLiteStatement __updateTrackingName;

  public final SharedSQLiteStatement __updateLocationName;

  public final SharedSQLiteStatement __deleteAllTracking;

  public final SharedSQLiteStatement __updateClockChecked;

  public TrackingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a Place whose locationId already exists overwrites that row instead
    // of failing on the key.
    this.__insertionAdapterOfPlace = new EntityInsertionAdapter<Place>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Location` (`locationId`,`locationName`,`locationDate`,`locationTime`,`locationLat`,`locationLon`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Place value) {
        // Bind indices 1 to 6 follow the column list in createQuery. Nullable fields are bound as
        // SQL NULL because bindString and bindLong take no null.
        if (value.locationId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.locationId);
        }
        if (value.locationName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.locationName);
        }
        if (value.locationDate == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.locationDate);
        }
        if (value.locationTime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.locationTime);
        }
        // Latitude and longitude are primitives, so they are always bound as values.
        stmt.bindDouble(5, value.locationLat);
        stmt.bindDouble(6, value.locationLon);
      }
    };
    // Nine columns in a fixed order; the bind indices below must stay aligned with this list.
    this.__insertionAdapterOfTracking = new EntityInsertionAdapter<Tracking>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Tracking` (`trackingId`,`locationName`,`locationDate`,`locationLat`,`locationLon`,`distanceCovered`,`maxSpeed`,`averageSpeed`,`duration`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tracking value) {
        if (value.trackingId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.trackingId);
        }
        if (value.locationName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.locationName);
        }
        if (value.locationDate == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.locationDate);
        }
        stmt.bindDouble(4, value.locationLat);
        stmt.bindDouble(5, value.locationLon);
        stmt.bindDouble(6, value.distanceCovered);
        // maxSpeed and averageSpeed are bound as longs, while distanceCovered goes in as a double.
        stmt.bindLong(7, value.maxSpeed);
        stmt.bindLong(8, value.averageSpeed);
        if (value.duration == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.duration);
        }
      }
    };
    // Also INSERT OR REPLACE, so reinserting clocks with existing ids replaces those rows.
    this.__insertionAdapterOfClock = new EntityInsertionAdapter<Clock>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `clock` (`id`,`timeZone`,`isChecked`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Clock value) {
        if (value.clockId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.clockId);
        }
        if (value.timeZone == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.timeZone);
        }
        // The int flag is stored as a number; for example, checked 1 is stored as 1, the value
        // getCheckedClocks filters on.
        stmt.bindLong(3, value.checked);
      }
    };
    this.__deleteAllLocations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "delete from Location";
        return _query;
      }
    };
    this.__deleteLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "delete from Location where locationId = ?";
        return _query;
      }
    };
    this.__deleteTracking = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "delete from Tracking where trackingId= ?";
        return _query;
      }
    };
    this.__updateTrackingName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE Tracking SET locationName = ? WHERE trackingId = ?";
        return _query;
      }
    };
    this.__updateLocationName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE Location SET locationName = ? WHERE locationId = ?";
        return _query;
      }
    };
    this.__deleteAllTracking = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "delete from Tracking";
        return _query;
      }
    };
    // Parameter 1 is the new isChecked value and parameter 2 the clock id, in the order the SQL
    // text names them.
    this.__updateClockChecked = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE clock SET isChecked = ? WHERE id = ?";
        return _query;
      }
    };
  }


  @Override
  public void setClockChecked(int id, int checked) {
    // Room rejects this blocking call when it is made inside a coroutine-suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateClockChecked.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction starts. For example, setClockChecked(7, 1) runs
    // UPDATE clock SET isChecked = 1 WHERE id = 7.
    _stmt.bindLong(_argIndex, checked);

    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);

    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this mark, endTransaction rolls the update back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // free the shared statement for reuse
      __updateClockChecked.release(_stmt);
    }
  }

  @Override
  public void insertLocation(final Place place) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires and releases its own shared insert statement.
      __insertionAdapterOfPlace.insert(place);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTracking(final Tracking tracking) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTracking.insert(tracking);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The time-zone seeding fills the clock table here.
  @Override
  public void insertClocks(final List<Clock> clocks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes into one transaction, so a failure on any Clock rolls back every row
      // of the batch; an empty list commits nothing.
      __insertionAdapterOfClock.insert(clocks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllLocations() {
    __db.assertNotSuspendingTransaction();
    // Runs with no arguments and removes all Location rows; an empty table is not an error.
    final SupportSQLiteStatement _stmt = __deleteAllLocations.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllLocations.release(_stmt);
    }
  }

  @Override
  public void deleteLocation(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteLocation.acquire();
    int _argIndex = 1;
    // An id that matches no row deletes nothing and raises no error.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteLocation.release(_stmt);
    }
  }

  @Override
  public void deleteTracking(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteTracking.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteTracking.release(_stmt);
    }
  }

  @Override
  public void updateTrackingName(final int id, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateTrackingName.acquire();
    int _argIndex = 1;
    // A null name is stored as SQL NULL rather than rejected.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    // The id is bound at index 2 to match WHERE trackingId = ?, after the name at index 1.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateTrackingName.release(_stmt);
    }
  }

  @Override
  public void updateLocationName(final int id, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateLocationName.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    // Same ordering as updateTrackingName: name first, then id.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateLocationName.release(_stmt);
    }
  }

  @Override
  public void deleteAllTracking() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteAllTracking.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllTracking.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Place>> getLiveLocations() {
    final String _sql = "SELECT * FROM Location";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room keeps the callable and reruns it on its query executor whenever the Location table is
    // invalidated, which is why LocationQuery releases the statement rather than this method.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Location"}, false, new LocationQuery(this, _statement));
  }

  @Override
  public LiveData<List<Tracking>> getLiveTracking() {
    final String _sql = "SELECT * FROM Tracking";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs the query without wrapping it in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Tracking"}, false, new TrackingQuery(this, _statement));
  }

  @Override
  public LiveData<List<Clock>> getAllClocks() {
    final String _sql = "SELECT * FROM clock";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name passed to the tracker must match the one in the SQL, here lowercase clock, or
    // changes would not refresh the LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"clock"}, false, new ClockQuery(this, _statement));
  }

  @Override
  public LiveData<List<Clock>> getCheckedClocks() {
    final String _sql = "SELECT * FROM clock WHERE isChecked = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The checked flag (1) is bound as a parameter.
    _statement.bindLong(_argIndex, 1);
    // Uses ClockListQuery, which maps rows the same way as ClockQuery but holds this
    // parameter-bound statement.
    return __db.getInvalidationTracker().createLiveData(new String[]{"clock"}, false, new ClockListQuery(this, _statement));
  }

  @Override
  public int getClockCount() {
    final String _sql = "SELECT COUNT(*) FROM clock";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs on the calling thread and returns the count directly instead of as LiveData.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without grouping returns one row, so the 0 fallback covers only a cursor that
      // cannot move to its first row.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here because no LiveData holds this statement afterwards.
      _statement.release();
    }
  }
}
