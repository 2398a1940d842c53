/*
 * Turns each row of the Location table into a Place for TrackingDaoImpl.getLiveLocations. Column
 * indices are resolved by name on each call, so the column order in the table does not matter, and
 * the cursor is closed in the finally block. The statement object is kept across calls and
 * released only in finalize, so the LiveData can rerun the same query after every Location
 * invalidation.
 */
package app.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.database.entity.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LocationQuery implements Callable {
    public final RoomSQLiteQuery statement;
    public final TrackingDaoImpl dao;

    public LocationQuery(TrackingDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public void finalize() {
        statement.release();
    }

    @Override
    public Object call() {
        final Cursor _cursor = DBUtil.query(dao.__db, statement, false,null);
        try {
            // getColumnIndexOrThrow throws if the result set lacks any of these six columns,
            // before any row is read.
            final int _cursorIndexOflocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
            final int _cursorIndexOflocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
            final int _cursorIndexOflocationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "locationDate");
            final int _cursorIndexOflocationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "locationTime");
            final int _cursorIndexOflocationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "locationLat");
            final int _cursorIndexOflocationLon = CursorUtil.getColumnIndexOrThrow(_cursor, "locationLon");

            final List<Place> _result = new ArrayList<Place>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Place _item;
                final Integer _tmpLocationId;
                // A NULL locationId yields a null Integer. For example, a row (NULL, name, date,
                // time, 1.5, 2.5) becomes a Place with id null and those coordinates.
                if (_cursor.isNull(_cursorIndexOflocationId)) {
                    _tmpLocationId = null;
                } else {
                    _tmpLocationId = _cursor.getInt(_cursorIndexOflocationId);
                }
                final String _tmpLocationName;
                _tmpLocationName = _cursor.getString(_cursorIndexOflocationName);
                final String _tmpLocationDate;
                _tmpLocationDate = _cursor.getString(_cursorIndexOflocationDate);
                final String _tmpLocationTime;
                _tmpLocationTime = _cursor.getString(_cursorIndexOflocationTime);

                final double _tmpLocationLat;
                // Coordinates are primitives, so a NULL latitude or longitude reads as 0.0.
                _tmpLocationLat = _cursor.getDouble(_cursorIndexOflocationLat);
                final double _tmpLocationLon;
                _tmpLocationLon = _cursor.getDouble(_cursorIndexOflocationLon);
                _item = new Place(_tmpLocationId, _tmpLocationName, _tmpLocationDate, _tmpLocationTime ,_tmpLocationLat, _tmpLocationLon);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
