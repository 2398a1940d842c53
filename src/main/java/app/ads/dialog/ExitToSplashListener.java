/*
 * When a dialog button is pressed, launches BeforeSplashActivity in a new task, finishes the
 * current activity and ends the process.
 */
package app.ads.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.allarel.GPS.map.navigation.activity.MainActivity;
import com.allarel.GPS.map.navigation.activity.splash.BeforeSplashActivity;

/**
 * Restarts at the splash activity and exits the process
 */
public class ExitToSplashListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitToSplashListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(activity, BeforeSplashActivity.class);
        // The flag starts the splash in a new task instead of adding it to the current activity's
        // task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
        activity.finish();
        // This ends the process at once, so static state such as AdManager's fields is lost and no
        // code after it runs.
        System.exit(0);
    }
}
