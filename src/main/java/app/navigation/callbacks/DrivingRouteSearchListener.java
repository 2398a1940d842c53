/*
 * Handles the search button of the driving-destination dialog. A non-empty entry becomes a Google
 * Maps navigation intent, which is launched only when Maps can resolve it and is enabled. An empty
 * entry puts an error on the field and leaves the dialog open.
 */
package app.navigation.callbacks;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.allarel.GPS.map.navigation.R;
import com.allarel.GPS.map.navigation.fragments.HomeFragment;

public class DrivingRouteSearchListener implements View.OnClickListener {

    public final EditText destinationInput;
    public final AlertDialog dialog;
    public final HomeFragment fragment;

    public DrivingRouteSearchListener(HomeFragment fragment, EditText destinationInput, AlertDialog dialog) {
        this.fragment = fragment;
        this.destinationInput = destinationInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String destination = destinationInput.getText().toString();
        if (!destination.isEmpty()) {
            // Without an attached activity there is no PackageManager or context to launch from,
            // so nothing is opened, though the dialog still closes below.
            if (fragment.getActivity() != null) {
                // The text is appended encoded. For example, "Paris" gives
                // "google.navigation:q=Paris" and "A & B" gives "google.navigation:q=A%20%26%20B".
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + Uri.encode(destination));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                PackageManager packageManager = fragment.getActivity().getPackageManager();
                // A null result means no activity in the Maps package can handle this URI, so the
                // settings dialog from fragment.utils is shown instead of launching.
                if (mapIntent.resolveActivity(packageManager) != null) {
                    try {
                        ApplicationInfo mapsInfo = packageManager.getApplicationInfo("com.google.android.apps.maps", 0);
                        // When Maps is installed but disabled, a toast asks to enable it and the
                        // system settings screen opens under request code 0; the navigation intent
                        // is not started.
                        if (!mapsInfo.enabled) {
                            Toast.makeText(fragment.getActivity(), "please enable google map app", Toast.LENGTH_SHORT).show();
                            Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                            fragment.startActivityForResult(settingsIntent, 0);
                        } else {
                            try {
                                fragment.startActivity(mapIntent);
                            } catch (Exception e) {
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // A failed package lookup only prints the stack trace; no toast or dialog
                        // is shown.
                        e.printStackTrace();
                    }
                } else {
                    fragment.utils.showSettingsDialog();
                }
            }
            // Any non-empty entry closes the dialog, even when getActivity() is null or Maps could not be
            // opened.
            dialog.dismiss();
        } else {
            // The error text comes from the field_required string resource and stays on the field
            // until the user edits it.
            destinationInput.setError(fragment.getString(R.string.field_required));
        }
    }

}
