/*
 * Ends a speed-tracking session on a SpeedometerActivity when the callback fires. Both modes clear
 * the activity's running stats, stop location updates if a location service is set, and wipe the
 * stored tracking values from the preference adapter, in that order. Mode 0 then resets the
 * tracking button's label and background. The mode is fixed when the object is built, and any
 * value other than 0 or 1 fails with a NullPointerException.
 */
package unnamed;

import android.widget.Button;

import androidx.core.content.ContextCompat;

import ui.callback.ActionCallback;

import com.allarel.GPS.map.navigation.R;
import com.allarel.GPS.map.navigation.activity.speedometer.SpeedometerActivity;

/**
 * One callback class for two ways of discarding the tracking, chosen by mode.
 */
public final class DiscardTrackingAction implements ActionCallback {
    public final SpeedometerActivity activity;
    public final int mode;

    @Override // ui.callback.ActionCallback
    public final void onAction() {
        switch (this.mode) {
            case 0:
                this.activity.resetStats();
                // Without a location service the update stop is skipped, but the stats and stored
                // values are still cleared.
                if (this.activity.locationService != null) {
                    this.activity.locationService.stopLocationUpdates();
                }
                // Stored values are cleared only after updates stop.
                this.activity.getPreferenceAdapter().clearTrackingValues();
                // Mode 0 also restores the tracking button.
                Button button = (Button) this.activity.findCachedViewById(R.id.request_location_updates_button);
                button.setText(this.activity.getResources().getString(R.string.start_tracking));
                button.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.speed_button));
                return;
            case 1:
                this.activity.resetStats();
                if (this.activity.locationService != null) {
                    this.activity.locationService.stopLocationUpdates();
                }
                this.activity.getPreferenceAdapter().clearTrackingValues();
                return;
            default:
                // throw null raises a NullPointerException for an unknown mode, before any reset
                // step runs.
                throw null;
        }
    }

    /**
     * Mode comes first, then the activity; both fields are final.
     */
    public DiscardTrackingAction(int mode, SpeedometerActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }
}
