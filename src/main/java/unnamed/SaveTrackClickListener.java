/*
 * Handles a button in an AlertDialog that ends tracking, either saving the trip first (mode 0) or
 * discarding it (mode 1). Saving reads distance, maximum and average speed back from on-screen
 * text views and the duration from preferences. It adds the activity's latitude and longitude,
 * builds a Tracking entity and hands it to an InsertTrackingTask along with the activity
 * database's DAO. Then, like mode 1, it resets stats, resets and stops the location service when
 * one is set, and clears stored tracking values. Both modes dismiss the dialog last; mode 0
 * restores the button first, mode 1 near the end.
 */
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
import com.allarel.GPS.map.navigation.activity.speedometer.SpeedometerActivity;
import com.allarel.GPS.map.navigation.room.AppRoomDatabase;

public final class SaveTrackClickListener implements View.OnClickListener {
    public final SpeedometerActivity activity;
    public final AlertDialog dialog;
    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Saves the current track before stopping.
                Button button = (Button) this.activity.findCachedViewById(R.id.request_location_updates_button);
                button.setText(this.activity.getResources().getString(R.string.start_tracking));
                button.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.speed_button));
                Utils.Companion companion = Utils.Companion;
                // The stored duration is turned into an elapsed-time string for the entity.
                Long duration = this.activity.getPreferenceAdapter().getDuration();
                String elapsedTime = companion.getElapsedTime(duration);
                String title = "Track " + companion.getCurrentDate();
                TextView distanceView = (TextView) this.activity.findCachedViewById(R.id.tv_distance);
                // If the view text is not a number, for example when it is empty, parseDouble
                // throws NumberFormatException, so nothing is saved and the dialog stays open.
                double distance = Double.parseDouble(distanceView.getText().toString());
                String currentDate = companion.getCurrentDate();
                TextView maxSpeedView = (TextView) this.activity.findCachedViewById(R.id.tv_max_speed);
                // Speeds are parsed as doubles and cut to int by the cast, so a shown "12.9" is
                // stored as 12.
                int maxSpeed = (int) Double.parseDouble(maxSpeedView.getText().toString());
                TextView averageSpeedView = (TextView) this.activity.findCachedViewById(R.id.tv_avg_speed);
                int averageSpeed = (int) Double.parseDouble(averageSpeedView.getText().toString());
                // Null id so the database assigns one.
                Tracking tracking = new Tracking(null, title, currentDate, this.activity.latitude, this.activity.longitude, distance, maxSpeed, averageSpeed, elapsedTime);
                AppRoomDatabase database = this.activity.db;
                // With no database, throw null raises a NullPointerException after the button has
                // already been reset but before anything is saved or cleared.
                if (database == null) {
                    throw null;
                }
                // The task gets the entity and the DAO through its constructor, so execute is
                // called with an empty argument array.
                new InsertTrackingTask(tracking, database.getDao()).execute(new Void[0]);
                // All values are read and the insert is started before any reset step runs.
                this.activity.resetStats();
                if (this.activity.locationService != null) {
                    // The service's trip state is reset before stopping updates in both modes.
                    this.activity.locationService.resetState();
                }
                if (this.activity.locationService != null) {
                    this.activity.locationService.stopLocationUpdates();
                }
                // Stored tracking values are cleared only after the service has stopped.
                this.activity.getPreferenceAdapter().clearTrackingValues();
                this.dialog.dismiss();
                return;
            case 1:
                // Discarding runs the same reset steps as saving, with no insert.
                this.activity.resetStats();
                if (this.activity.locationService != null) {
                    this.activity.locationService.resetState();
                }
                if (this.activity.locationService != null) {
                    this.activity.locationService.stopLocationUpdates();
                }
                this.activity.getPreferenceAdapter().clearTrackingValues();
                Button trackingButton = (Button) this.activity.findCachedViewById(R.id.request_location_updates_button);
                trackingButton.setText(this.activity.getResources().getString(R.string.start_tracking));
                trackingButton.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.speed_button));
                this.dialog.dismiss();
                return;
            default:
                // throw null raises a NullPointerException for any mode other than 0 or 1.
                throw null;
        }
    }

    /**
     * The dialog is kept so that each mode can dismiss it when it finishes.
     */
    public SaveTrackClickListener(int mode, SpeedometerActivity activity, AlertDialog dialog) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }
}
