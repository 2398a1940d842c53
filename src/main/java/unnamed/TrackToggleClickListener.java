package unnamed;

import android.view.View;

import app.database.entity.Clock;
import app.home.grid.TimezoneAdapter;

/**
 * One click listener for two timezone row cases, chosen by mode; item must be a Clock and position
 * its index in the adapter items.
 */
public final class TrackToggleClickListener implements View.OnClickListener {
    public final Object adapter;
    public final Object item;
    public final int mode;
    public final int position;
    public final Object viewHolder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.mode) {
            // Mode 0 reads the state the checkbox already has, as when the checkbox itself was
            // clicked.
            case 0:
                if (((TimezoneAdapter.TimezoneViewHolder) this.viewHolder).checkBox.isChecked()) {
                    ((TimezoneAdapter) this.adapter).items.get(this.position).checked = 1;
                    TimezoneAdapter.TimezoneSelectListener timezoneSelectListener = ((TimezoneAdapter) this.adapter).listener;
                    Integer num = ((Clock) this.item).clockId;
                    // A Clock with no clockId throws a NullPointerException instead of reaching
                    // the listener.
                    if (num != null) {
                        timezoneSelectListener.onTimezoneChecked(num.intValue(), 1, this.position);
                        return;
                    } else {
                        throw null;
                    }
                }
                ((TimezoneAdapter) this.adapter).items.get(this.position).checked = 0;
                TimezoneAdapter.TimezoneSelectListener timezoneSelectListener2 = ((TimezoneAdapter) this.adapter).listener;
                Integer num2 = ((Clock) this.item).clockId;
                if (num2 != null) {
                    timezoneSelectListener2.onTimezoneChecked(num2.intValue(), 0, this.position);
                    return;
                } else {
                    throw null;
                }
            // Mode 1 flips the checkbox by hand, as when the row is clicked, then stores and
            // reports the new state.
            case 1:
                // Toggles the checkbox before reporting the new state.
                boolean checked = !((TimezoneAdapter.TimezoneViewHolder) this.viewHolder).checkBox.isChecked();
                ((TimezoneAdapter.TimezoneViewHolder) this.viewHolder).checkBox.setChecked(checked);
                if (checked) {
                    ((TimezoneAdapter) this.adapter).items.get(this.position).checked = 1;
                    TimezoneAdapter.TimezoneSelectListener timezoneSelectListener3 = ((TimezoneAdapter) this.adapter).listener;
                    Integer num3 = ((Clock) this.item).clockId;
                    if (num3 != null) {
                        timezoneSelectListener3.onTimezoneChecked(num3.intValue(), 1, this.position);
                        return;
                    } else {
                        throw null;
                    }
                }
                ((TimezoneAdapter) this.adapter).items.get(this.position).checked = 0;
                TimezoneAdapter.TimezoneSelectListener timezoneSelectListener4 = ((TimezoneAdapter) this.adapter).listener;
                Integer num4 = ((Clock) this.item).clockId;
                if (num4 != null) {
                    timezoneSelectListener4.onTimezoneChecked(num4.intValue(), 0, this.position);
                    return;
                } else {
                    throw null;
                }
            default:
                // Any mode other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }

    public TrackToggleClickListener(int i, int i2, Object obj, Object obj2, Object obj3) {
        this.mode = i;
        this.position = i2;
        this.adapter = obj;
        this.viewHolder = obj2;
        this.item = obj3;
    }
}
