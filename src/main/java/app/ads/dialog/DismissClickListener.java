/*
 * A click handler that only dismisses the dialog it was built with.
 */
package app.ads.dialog;

import android.view.View;

import com.allarel.GPS.map.navigation.activity.MainActivity;

import androidx.appcompat.app.AlertDialog;

/**
 * Listener to dismiss dialog
 */
public class DismissClickListener implements View.OnClickListener {
    /**
     * The only state kept; the constructor takes the activity but does not store it.
     */
    public final AlertDialog dialog;

    public DismissClickListener(MainActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
