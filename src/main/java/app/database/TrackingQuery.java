/*
 * Builds the Tracking list that TrackingDaoImpl.getLiveTracking exposes as LiveData. The
 * invalidation tracker calls call() after changes to the Tracking table, and call() runs the
 * retained SELECT, looks up nine columns by name and copies each row into a Tracking in cursor
 * order. The retained statement goes back to Room's pool only when the object is finalized.
 */
package app.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.database.entity.Tracking;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TrackingQuery implements Callable {
    public final RoomSQLiteQuery statement;
    public final TrackingDaoImpl dao;

    public TrackingQuery(TrackingDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * Runs at garbage collection. Releasing earlier would let another query reacquire and rebind
     * the statement while this callable may still be called.
     */
    @Override
    public void finalize() {
        statement.release();
    }

    @Override
    public Object call() {
        final Cursor _cursor = DBUtil.query(dao.__db, statement, false,null);
        try {
            final int _cursorIndexOftrackingId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingId");
            final int _cursorIndexOflocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
            final int _cursorIndexOflocationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "locationDate");
            final int _cursorIndexOflocationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "locationLat");
            final int _cursorIndexOflocationLon = CursorUtil.getColumnIndexOrThrow(_cursor, "locationLon");
            final int _cursorIndexOfdistanceCovered = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceCovered");
            final int _cursorIndexOfmaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeed");
            final int _cursorIndexOfaverageSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeed");
            final int _cursorIndexOfduration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");

            // Capacity equals the row count, so the list never grows; zero rows give an empty
            // list.
            final List<Tracking> _result = new ArrayList<Tracking>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Tracking _item;
                final Integer _tmpTrackingId;
                // Only the id keeps NULL distinct; NULL text columns come back as null strings and
                // NULL numeric ones as 0.
                if (_cursor.isNull(_cursorIndexOftrackingId)) {
                    _tmpTrackingId = null;
                } else {
                    _tmpTrackingId = _cursor.getInt(_cursorIndexOftrackingId);
                }
                final String _tmpLocationName;
                _tmpLocationName = _cursor.getString(_cursorIndexOflocationName);
                final String _tmpLocationDate;
                _tmpLocationDate = _cursor.getString(_cursorIndexOflocationDate);

                final double _tmpLocationLat;
                _tmpLocationLat = _cursor.getDouble(_cursorIndexOflocationLat);
                final double _tmpLocationLon;
                _tmpLocationLon = _cursor.getDouble(_cursorIndexOflocationLon);
                final double _tmpDistanceCovered;
                _tmpDistanceCovered = _cursor.getDouble(_cursorIndexOfdistanceCovered);
                final int _tmpMaxSpeed;
                // Speeds are read as int, matching the bindLong used when TrackingDaoImpl inserts
                // them.
                _tmpMaxSpeed = _cursor.getInt(_cursorIndexOfmaxSpeed);
                final int _tmpAverageSpeed;
                _tmpAverageSpeed = _cursor.getInt(_cursorIndexOfaverageSpeed);
                final String _tmpDuration;
                _tmpDuration = _cursor.getString(_cursorIndexOfduration);
                // Argument order must follow the Tracking constructor: id, name, date, latitude,
                // longitude, distance, max speed, average speed, duration. Swapping the two
                // doubles or the two ints would still compile.
                _item = new Tracking(_tmpTrackingId, _tmpLocationName, _tmpLocationDate,_tmpLocationLat, _tmpLocationLon , _tmpDistanceCovered, _tmpMaxSpeed, _tmpAverageSpeed, _tmpDuration);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
