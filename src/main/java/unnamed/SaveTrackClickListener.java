package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.database.entity.Tracking;
import app.tracking.data.task.InsertTrackingTask;

import com.allarel.GPS.map.navigation.R;
import com.allarel.GPS.map.navigation.Utils;
import com.allarel.GPS.map.navigation.activity.speedometer.LocationUpdateLocationService;
import com.allarel.GPS.map.navigation.activity.speedometer.SpeedometerActivity;
import com.allarel.GPS.map.navigation.room.AppRoomDatabase;

/**
 * Click listener for the stop-tracking dialog: mode 0 saves the track, mode 1 discards it; both
 * dismiss the dialog.
 */
public final class SaveTrackClickListener implements View.OnClickListener {
    public final Object activity;
    public final Object dialog;
    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view2) {
        switch (this.mode) {
            case 0:
                // Saves the current track before stopping.
                Button button = (Button) ((SpeedometerActivity) this.activity).findCachedViewById(R.id.request_location_updates_button);
                button.setText(((SpeedometerActivity) this.activity).getResources().getString(R.string.start_tracking));
                Button button2 = (Button) ((SpeedometerActivity) this.activity).findCachedViewById(R.id.request_location_updates_button);
                button2.setBackground(ContextCompat.getDrawable((SpeedometerActivity) this.activity, R.drawable.speed_button));
                // The values below are read from the on-screen text before resetStats, so the
                // saved track holds what the user last saw.
                Utils.Companion companion = Utils.Companion;
                Long duration = ((SpeedometerActivity) this.activity).getPreferenceAdapter().getDuration();
                String ellapsedTime = companion.getEllapsedTime(duration);
                String str = "Track " + companion.getCurrentDate();
                TextView textView = (TextView) ((SpeedometerActivity) this.activity).findCachedViewById(R.id.tv_distance);
                // A view text that is not a number makes parseDouble throw, and nothing is saved.
                double parseDouble2 = Double.parseDouble(textView.getText().toString());
                String currentDate = companion.getCurrentDate();
                TextView textView2 = (TextView) ((SpeedometerActivity) this.activity).findCachedViewById(R.id.tv_max_speed);
                // Speeds are cut to whole numbers, so a shown 12.9 is stored as 12.
                int parseDouble3 = (int) Double.parseDouble(textView2.getText().toString());
                TextView textView3 = (TextView) ((SpeedometerActivity) this.activity).findCachedViewById(R.id.tv_avg_speed);
                int parseDouble4 = (int) Double.parseDouble(textView3.getText().toString());
                SpeedometerActivity speedometerActivity = (SpeedometerActivity) this.activity;
                // Null id so the database assigns one.
                Tracking tracking = new Tracking(null, str, currentDate, speedometerActivity.latitude, speedometerActivity.longitude, parseDouble2, parseDouble3, parseDouble4, ellapsedTime);
                AppRoomDatabase appRoomDatabase = ((SpeedometerActivity) this.activity).db;
                // Without a database a NullPointerException is thrown before anything is reset.
                if (appRoomDatabase == null) {
                    throw null;
                }
                // The insert runs as a background task; the reset below does not wait for it.
                new InsertTrackingTask(tracking, appRoomDatabase.getDao()).execute(new Void[0]);
                ((SpeedometerActivity) this.activity).resetStats();
                LocationUpdateLocationService locationUpdateLocationService = ((SpeedometerActivity) this.activity).locationService;
                if (locationUpdateLocationService != null) {
                    // The service's trip state is reset before stopping updates in both modes.
                    locationUpdateLocationService.resetState();
                }
                LocationUpdateLocationService locationUpdateLocationService2 = ((SpeedometerActivity) this.activity).locationService;
                if (locationUpdateLocationService2 != null) {
                    locationUpdateLocationService2.stopLocationUpdates();
                }
                ((SpeedometerActivity) this.activity).getPreferenceAdapter().clearTrackingValues();
                ((AlertDialog) this.dialog).dismiss();
                return;
            // Mode 1 resets everything without saving, then restores the button.
            case 1:
                ((SpeedometerActivity) this.activity).resetStats();
                LocationUpdateLocationService locationUpdateLocationService3 = ((SpeedometerActivity) this.activity).locationService;
                if (locationUpdateLocationService3 != null) {
                    locationUpdateLocationService3.resetState();
                }
                LocationUpdateLocationService locationUpdateLocationService4 = ((SpeedometerActivity) this.activity).locationService;
                if (locationUpdateLocationService4 != null) {
                    locationUpdateLocationService4.stopLocationUpdates();
                }
                ((SpeedometerActivity) this.activity).getPreferenceAdapter().clearTrackingValues();
                Button button3 = (Button) ((SpeedometerActivity) this.activity).findCachedViewById(R.id.request_location_updates_button);
                button3.setText(((SpeedometerActivity) this.activity).getResources().getString(R.string.start_tracking));
                Button button4 = (Button) ((SpeedometerActivity) this.activity).findCachedViewById(R.id.request_location_updates_button);
                button4.setBackground(ContextCompat.getDrawable((SpeedometerActivity) this.activity, R.drawable.speed_button));
                ((AlertDialog) this.dialog).dismiss();
                return;
            default:
                // Any mode other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }

    public SaveTrackClickListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.activity = obj;
        this.dialog = obj2;
    }
}
