/*
 * When clicked, closes the dialog and then asks the activity's adManager to start a purchase.
 */
package app.ads.dialog;

import android.view.View;

import com.allarel.GPS.map.navigation.activity.MainActivity;

import androidx.appcompat.app.AlertDialog;

/**
 * Listener to dismiss the dialog and start the purchase
 */
public class DismissAndRefreshListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public DismissAndRefreshListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the purchase call, so it is closed even if startPurchase
        // throws.
        dialog.dismiss();
        activity.adManager.startPurchase();
    }
}
