/*
 * Maps every row of a Room query over the clock table into a Clock list for
 * TrackingDaoImpl.getCheckedClocks. That method hands an instance to the invalidation tracker,
 * which calls call() each time the clock table changes. The same bound statement is reused on
 * every call until the object is finalized.
 */
package app.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.database.entity.Clock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ClockListQuery implements Callable{
    public final RoomSQLiteQuery statement;
    public final TrackingDaoImpl dao;

    public ClockListQuery(TrackingDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao=dao;
        this.statement = statement;
    }

    /**
     * Returns the statement to Room's query pool only at garbage collection, since the LiveData
     * may rerun call() any number of times.
     */
    @Override
    public void finalize() {
        statement.release();
    }

    public Object call() {
        final Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
        try {
            final int _cursorIndexOfid = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOftimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int _cursorIndexOfisChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");

            // The list is presized from the row count; an empty result yields an empty list, never
            // null.
            final List<Clock> _result = new ArrayList<Clock>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Clock _item;
                final Integer _tmpId;
                // A NULL id stays null instead of the 0 that getInt would give.
                if (_cursor.isNull(_cursorIndexOfid)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfid);
                }
                final String _tmpTimeZone;
                _tmpTimeZone = _cursor.getString(_cursorIndexOftimeZone);

                final int _tmpChecked;
                _tmpChecked = _cursor.getInt(_cursorIndexOfisChecked);

                _item = new Clock(_tmpId, _tmpTimeZone, _tmpChecked);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
