package unnamed;

import android.widget.Button;

import androidx.core.content.ContextCompat;

import ui.callback.ActionCallback;

import com.allarel.GPS.map.navigation.R;
import com.allarel.GPS.map.navigation.activity.speedometer.LocationUpdateLocationService;
import com.allarel.GPS.map.navigation.activity.speedometer.SpeedometerActivity;

/**
 * One callback class for two actions, chosen by mode; activity must be a SpeedometerActivity.
 */
public final class StartTrackingAction implements ActionCallback {
    public final Object activity;
    public final int mode;

    @Override // ui.callback.ActionCallback
    public final void onAction() {
        // Both modes clear the stats, stop location updates if a service is bound and reset stored
        // preferences.
        switch (this.mode) {
            case 0:
                ((SpeedometerActivity) this.activity).resetStats();
                LocationUpdateLocationService locationUpdateLocationService = ((SpeedometerActivity) this.activity).locationService;
                if (locationUpdateLocationService != null) {
                    locationUpdateLocationService.stopLocationUpdates();
                }
                ((SpeedometerActivity) this.activity).getPreferenceAdapter().clearTrackingValues();
                // Mode 0 also restores the tracking button.
                Button button = (Button) ((SpeedometerActivity) this.activity).findCachedViewById(R.id.request_location_updates_button);
                button.setText(((SpeedometerActivity) this.activity).getResources().getString(R.string.start_tracking));
                Button button2 = (Button) ((SpeedometerActivity) this.activity).findCachedViewById(R.id.request_location_updates_button);
                button2.setBackground(ContextCompat.getDrawable((SpeedometerActivity) this.activity, R.drawable.speed_button));
                return;
            // Mode 1 leaves the tracking button as it is.
            case 1:
                ((SpeedometerActivity) this.activity).resetStats();
                LocationUpdateLocationService locationUpdateLocationService2 = ((SpeedometerActivity) this.activity).locationService;
                if (locationUpdateLocationService2 != null) {
                    locationUpdateLocationService2.stopLocationUpdates();
                }
                ((SpeedometerActivity) this.activity).getPreferenceAdapter().clearTrackingValues();
                return;
            default:
                // Any mode other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }

    public StartTrackingAction(int i, Object obj) {
        this.mode = i;
        this.activity = obj;
    }
}
