package app.database;

import android.database.Cursor;

import f.w.h_2;
import f.y.i_2;

import app.database.entity.Clock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps every row of the given statement to a clock, the same way as ClockQuery.
 */
public class ClockListQuery implements Callable{
    public final i_2 statement;
    public final TrackingDaoImpl dao;

    public ClockListQuery(TrackingDaoImpl dao, i_2 statement) {
        this.dao=dao;
        this.statement = statement;
    }

    @Override
    public void finalize() {
        // Releases the statement only when this object is garbage collected.
        statement.h0();
    }

    public Object call() {
        // The cursor is closed in finally below on every path.
        final Cursor _cursor = f.y.o.b.c(dao.__db, statement, false, null);
        try {
            final int _cursorIndexOfid = h_2.g(_cursor, "id");
            final int _cursorIndexOftimeZone = h_2.g(_cursor, "timeZone");
            final int _cursorIndexOfisChecked = h_2.g(_cursor, "isChecked");

            final List<Clock> _result = new ArrayList<Clock>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Clock _item;
                final Integer _tmpId;
                // A NULL id is kept as null.
                if (_cursor.isNull(_cursorIndexOfid)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfid);
                }
                final String _tmpTimeZone;
                _tmpTimeZone = _cursor.getString(_cursorIndexOftimeZone);

                final int _tmpChecked;
                // A NULL isChecked reads back as 0.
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
