package app.database;

import f.y.g_2;
import f.y.l_2;

import app.database.entity.Clock;
import app.database.entity.Place;
import app.database.entity.Tracking;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackingDaoImpl implements AppDatabase {
  // Every adapter and statement below is built on this database and must share it.
  public final g_2 __db;

  public final f.y.b<Place> __insertionAdapterOfPlace;

  public final f.y.b<Tracking> __insertionAdapterOfTracking;

  public final f.y.b<Clock> __insertionAdapterOfClock;

  public final l_2 __deleteAllLocations;

  public final l_2 __deleteLocation;

  public final l_2 __deleteTracking;

  public final l_2 __updateTrackingName;

  public final l_2 __updateLocationName;

  public final l_2 __deleteAllTracking;

  public final l_2 __updateClockChecked;

  public TrackingDaoImpl(g_2 __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row with an existing locationId is overwritten, not duplicated.
    this.__insertionAdapterOfPlace = new f.y.b<Place>(__db) {
      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `Location` (`locationId`,`locationName`,`locationDate`,`locationTime`,`locationLat`,`locationLon`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void d(f.a0.a.f.f_2 stmt, Place value) {
        // A null id is bound as NULL so the database can assign one.
        if (value.locationId == null) {
          stmt.c.bindNull(1);
        } else {
          stmt.c.bindLong(1, value.locationId);
        }
        if (value.locationName == null) {
          stmt.c.bindNull(2);
        } else {
          stmt.c.bindString(2, value.locationName);
        }
        if (value.locationDate == null) {
          stmt.c.bindNull(3);
        } else {
          stmt.c.bindString(3, value.locationDate);
        }
        if (value.locationTime == null) {
          stmt.c.bindNull(4);
        } else {
          stmt.c.bindString(4, value.locationTime);
        }
        // Latitude and longitude are primitives and are always bound, with no NULL case.
        stmt.c.bindDouble(5, value.locationLat);
        stmt.c.bindDouble(6, value.locationLon);
      }
    };
    // Column order in this SQL must match the bind indexes 1 to 9 below.
    this.__insertionAdapterOfTracking = new f.y.b<Tracking>(__db) {
      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `Tracking` (`trackingId`,`locationName`,`locationDate`,`locationLat`,`locationLon`,`distanceCovered`,`maxSpeed`,`averageSpeed`,`duration`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(f.a0.a.f.f_2 stmt, Tracking value) {
        if (value.trackingId == null) {
          stmt.c.bindNull(1);
        } else {
          stmt.c.bindLong(1, value.trackingId);
        }
        if (value.locationName == null) {
          stmt.c.bindNull(2);
        } else {
          stmt.c.bindString(2, value.locationName);
        }
        if (value.locationDate == null) {
          stmt.c.bindNull(3);
        } else {
          stmt.c.bindString(3, value.locationDate);
        }
        stmt.c.bindDouble(4, value.locationLat);
        stmt.c.bindDouble(5, value.locationLon);
        stmt.c.bindDouble(6, value.distanceCovered);
        // Speeds are bound as integers, so any fractional part is lost before storage.
        stmt.c.bindLong(7, value.maxSpeed);
        stmt.c.bindLong(8, value.averageSpeed);
        if (value.duration == null) {
          stmt.c.bindNull(9);
        } else {
          // Duration is kept as text, not a number, matching how the query reads it back.
          stmt.c.bindString(9, value.duration);
        }
      }
    };
    this.__insertionAdapterOfClock = new f.y.b<Clock>(__db) {
      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `clock` (`id`,`timeZone`,`isChecked`) VALUES (?,?,?)";
      }

      @Override
      public void d(f.a0.a.f.f_2 stmt, Clock value) {
        if (value.clockId == null) {
          stmt.c.bindNull(1);
        } else {
          stmt.c.bindLong(1, value.clockId);
        }
        if (value.timeZone == null) {
          stmt.c.bindNull(2);
        } else {
          stmt.c.bindString(2, value.timeZone);
        }
        // The checked flag is stored as an integer rather than a boolean.
        stmt.c.bindLong(3, value.checked);
      }
    };
    this.__deleteAllLocations = new l_2(__db) {
      @Override
      public String b() {
        String _query = "delete from Location";
        return _query;
      }
    };
    this.__deleteLocation = new l_2(__db) {
      @Override
      public String b() {
        String _query = "delete from Location where locationId = ?";
        return _query;
      }
    };
    // result is not used
    new AtomicBoolean(false);
    this.__deleteTracking = new l_2(__db) {
      @Override
      public String b() {
        // Deletes only the row with the bound id; an unknown id removes nothing.
        String _query = "delete from Tracking where trackingId= ?";
        return _query;
      }
    };
    this.__updateTrackingName = new l_2(__db) {
      @Override
      public String b() {
        String _query = "UPDATE Tracking SET locationName = ? WHERE trackingId = ?";
        return _query;
      }
    };
    this.__updateLocationName = new l_2(__db) {
      @Override
      public String b() {
        String _query = "UPDATE Location SET locationName = ? WHERE locationId = ?";
        return _query;
      }
    };
    this.__deleteAllTracking = new l_2(__db) {
      @Override
      public String b() {
        String _query = "delete from Tracking";
        return _query;
      }
    };
    this.__updateClockChecked = new l_2(__db) {
      @Override
      public String b() {
        String _query = "UPDATE clock SET isChecked = ? WHERE id = ?";
        return _query;
      }
    };
  }


  @Override
  public void setClockChecked(int id, int checked) {
    // Runs the database's precondition check before taking the shared statement.
    __db.b();
    f.a0.a.f.f_2 _stmt = __updateClockChecked.a();
    int _argIndex = 1;
    // Index 1 is the SET value and index 2 the WHERE id, in the order they appear in the SQL.
    _stmt.c.bindLong(_argIndex, checked);

    int _argIndex2 = 2;
    _stmt.c.bindLong(_argIndex2, id);

    // The update runs inside a transaction; it is marked successful only if execution does not
    // throw.
    __db.c();
    try {
      _stmt.a();
      __db.l();
    } finally {
      // Always ends the transaction, so a failed update is rolled back rather than left open.
      __db.g();
      // free the shared statement for reuse
      if (_stmt == __updateClockChecked.c) {
        __updateClockChecked.a.set(false);
      }
    }
  }
}
