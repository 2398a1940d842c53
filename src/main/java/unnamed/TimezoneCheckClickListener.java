/*
 * Reacts to a click on a timezone row and keeps the row checkbox, the adapter's item list and the
 * adapter's listener in step. Mode 0 takes the checkbox's current state as it is. Mode 1 inverts
 * the state and writes it back to the checkbox first. The resulting state is stored as 1 or 0 in
 * the checked field of the entry at position in adapter.items. Then onTimezoneChecked receives the
 * clock id, that same 1 or 0, and the position.
 */
package unnamed;

import android.view.View;

import app.database.entity.Clock;
import app.home.grid.TimezoneAdapter;

/**
 * One click listener for two timezone row cases, chosen by mode; position is the item's index in
 * the adapter items.
 */
public final class TimezoneCheckClickListener implements View.OnClickListener {
    public final TimezoneAdapter adapter;
    public final Clock item;
    public final int mode;
    public final int position;
    public final TimezoneAdapter.TimezoneViewHolder viewHolder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // For example, a ticked box sets items[position].checked to 1 and reports
                // (clockId, 1, position).
                if (this.viewHolder.checkBox.isChecked()) {
                    // The flag is written through adapter.items at position, while the id is read
                    // from item.
                    this.adapter.items.get(this.position).checked = 1;
                    if (this.item.clockId != null) {
                        this.adapter.listener.onTimezoneChecked(this.item.clockId.intValue(), 1, this.position);
                        return;
                    } else {
                        // A null clockId raises a NullPointerException after the item's flag has
                        // already been changed.
                        throw null;
                    }
                }
                this.adapter.items.get(this.position).checked = 0;
                if (this.item.clockId != null) {
                    this.adapter.listener.onTimezoneChecked(this.item.clockId.intValue(), 0, this.position);
                    return;
                } else {
                    throw null;
                }
            case 1:
                // Toggles the checkbox before reporting the new state.
                boolean checked = !this.viewHolder.checkBox.isChecked();
                this.viewHolder.checkBox.setChecked(checked);
                if (checked) {
                    this.adapter.items.get(this.position).checked = 1;
                    if (this.item.clockId != null) {
                        this.adapter.listener.onTimezoneChecked(this.item.clockId.intValue(), 1, this.position);
                        return;
                    } else {
                        throw null;
                    }
                }
                // This is reached only when the new state is unchecked, so 0 is stored and
                // reported.
                this.adapter.items.get(this.position).checked = 0;
                if (this.item.clockId != null) {
                    this.adapter.listener.onTimezoneChecked(this.item.clockId.intValue(), 0, this.position);
                    return;
                } else {
                    throw null;
                }
            default:
                // Any mode other than 0 or 1 raises a NullPointerException before anything
                // changes.
                throw null;
        }
    }

    /**
     * The position must index an existing entry of adapter.items, or get fails before the listener
     * is called.
     */
    public TimezoneCheckClickListener(int mode, int position, TimezoneAdapter adapter, TimezoneAdapter.TimezoneViewHolder viewHolder, Clock item) {
        this.mode = mode;
        this.position = position;
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.item = item;
    }
}
