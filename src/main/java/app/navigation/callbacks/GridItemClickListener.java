/*
 * Routes taps on the home grid to features. onItemSelected compares the tapped title with string
 * resources one after another and, on the first match, opens an activity, loads a fragment through
 * MainActivity.loadFragment, launches an external app by intent, or shows a dialog. Most branches
 * first need HomeFragment.checkPlayServices to pass; qibla direction, video recording and
 * remove-ad skip it. The shared HomeFragment supplies context, utils, latitude and longitude. It
 * must be attached, since each comparison dereferences getActivity(). A title that matches nothing
 * does nothing.
 */
package app.navigation.callbacks;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.DismissDialogListener;
import app.ads.InstallEarthListener;
import app.home.grid.HomeGridAdapter;
import app.nearby.model.LabeledValue;

import com.allarel.GPS.map.navigation.R;
import com.allarel.GPS.map.navigation.Utils;
import com.allarel.GPS.map.navigation.activity.LiveTrafficActivity;
import com.allarel.GPS.map.navigation.activity.MainActivity;
import com.allarel.GPS.map.navigation.activity.NearByPlaces;
import com.allarel.GPS.map.navigation.activity.clock.WorldClocksActivity;
import com.allarel.GPS.map.navigation.activity.favouriteplaces.FavouritePlacesActivity;
import com.allarel.GPS.map.navigation.activity.speedometer.SpeedometerActivity;
import com.allarel.GPS.map.navigation.fragments.CompassFragment;
import com.allarel.GPS.map.navigation.fragments.HomeFragment;
import com.allarel.GPS.map.navigation.fragments.LocationFragment;
import com.allarel.GPS.map.navigation.fragments.SearchPlaceFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public class GridItemClickListener implements HomeGridAdapter.ActionListener {

    public final HomeFragment fragment;

    public GridItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens the world clocks screen under request code 12; the result returns to the fragment's
     * onActivityResult, not to this listener.
     */
    @Override
    public void onItemClick() {
        Intent worldClocksIntent = new Intent(fragment.getActivity(), WorldClocksActivity.class);
        fragment.startActivityForResult(worldClocksIntent, 12);
    }

    /**
     * Only itemTitle decides the action; itemPosition and itemAmount are not read. Titles are
     * compared with equals against the localized resource text, so they must match exactly. A null
     * itemTitle matches none of the resource branches, because equals on a non-null string returns
     * false.
     */
    @Override
    public void onItemSelected(int itemPosition, String itemTitle, String itemAmount) {
        if (fragment.getActivity().getResources().getString(R.string.find_route).equals(itemTitle)) {
            // When checkPlayServices returns false, this branch does nothing further here.
            if (HomeFragment.checkPlayServices(fragment)) {
                // The directions URL is a fixed string; it does not use the fragment's latitude or
                // longitude. setClassName targets MapsActivity inside the Maps package explicitly.
                Intent routeIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.google.com/maps/dir////@31.37988,74.1779212,15.5z/data=!5m1!1e1"));
                routeIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                // MATCH_DISABLED_COMPONENTS lets a disabled Maps install still resolve, so the
                // enabled check below can send the user to settings rather than to the install
                // toast.
                if (fragment.getActivity().getPackageManager().resolveActivity(routeIntent, PackageManager.MATCH_DISABLED_COMPONENTS) != null) {
                    try {
                        // A disabled Maps app gets a toast and the system settings screen under
                        // request code 0, then the method returns without launching directions.
                        if (!fragment.getActivity().getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0).enabled) {
                            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.enable_google_map_app), Toast.LENGTH_SHORT).show();
                            fragment.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                            return;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        // If the Maps package cannot be looked up, its exception message is shown
                        // in a toast and nothing is launched.
                        Toast.makeText(fragment.getActivity(), "exception is " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        fragment.startActivity(routeIntent);
                    } catch (Exception ignored) {
                    }
                } else {
                    // No resolvable Maps activity at all leads to a toast asking for Maps to be
                    // installed.
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.install_google_map_app), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (fragment.getActivity().getResources().getString(R.string.live_traffic).equals(itemTitle)) {
            if (HomeFragment.checkPlayServices(fragment)) {
                // Live traffic and satellite both start LiveTrafficActivity through
                // fragment.context. Satellite differs only by the IS_SATELLITE extra set to true.
                Intent trafficIntent = new Intent(fragment.context, LiveTrafficActivity.class);
                fragment.context.startActivity(trafficIntent);
            }
        } else if (fragment.getActivity().getResources().getString(R.string.my_location).equals(itemTitle)) {
            // fragment.context is cast to MainActivity for loadFragment, so the fragment must be
            // hosted by a MainActivity or a ClassCastException is thrown. The same holds for the
            // qibla, find-address and earth-map branches.
            if (HomeFragment.checkPlayServices(fragment)) {
                ((MainActivity) fragment.context).loadFragment(new LocationFragment(), "Location", true);
            }
        } else if (fragment.getActivity().getResources().getString(R.string.near_by_places).equals(itemTitle)) {
            if (HomeFragment.checkPlayServices(fragment)) {
                // Nearby places and favourite places build their intents from getActivity() and
                // start from the fragment. Live traffic, satellite and speedometer start through
                // fragment.context instead.
                Intent nearbyIntent = new Intent(fragment.getActivity(), NearByPlaces.class);
                fragment.startActivity(nearbyIntent);
            }
        } else if (fragment.getActivity().getResources().getString(R.string.satellite).equals(itemTitle)) {
            if (HomeFragment.checkPlayServices(fragment)) {
                Intent satelliteIntent = new Intent(fragment.context, LiveTrafficActivity.class);
                satelliteIntent.putExtra("IS_SATELLITE", true);
                fragment.context.startActivity(satelliteIntent);
            }
        } else if (fragment.getActivity().getResources().getString(R.string.driving_route).equals(itemTitle)) {
            if (HomeFragment.checkPlayServices(fragment)) {
                // The dialog is created before its view is inflated, so the same instance can be
                // given to DrivingRouteSearchListener, which dismisses it after a non-empty
                // search.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getActivity());
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                LayoutInflater inflater = fragment.getLayoutInflater();
                // The layout is inflated with no parent because the dialog, not a view group,
                // hosts it through setView.
                View dialogView = inflater.inflate(R.layout.driving_destination_dialog, null);
                Button searchButton = dialogView.findViewById(R.id.btn_search);
                EditText destinationInput = dialogView.findViewById(R.id.edt_comment);
                searchButton.setOnClickListener(new DrivingRouteSearchListener(fragment, destinationInput, dialog));
                // custom content view without extra spacing
                dialog.setView(dialogView);
                dialog.show();
            }
        } else if (fragment.getActivity().getResources().getString(R.string.share_location).equals(itemTitle)) {
            if (HomeFragment.checkPlayServices(fragment)) {
                // The share URL embeds the fragment's current coordinates as plain doubles. For
                // example, latitude 1.5 and longitude -2.25 give a path starting "@1.5,-2.25,14z".
                Uri shareUri = Uri.parse("https://www.google.com/maps/@" + fragment.latitude + "," + fragment.longitude + ",14z/data=!4m2!7m1!2e1");
                Intent shareIntent = new Intent(Intent.ACTION_VIEW, shareUri);
                shareIntent.setPackage("com.google.android.apps.maps");
                if (shareIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                    try {
                        // Unlike find-route, a disabled Maps app here gets only a toast and no
                        // settings screen. A failed package lookup returns after printing the
                        // stack trace, with no message to the user.
                        if (!fragment.getActivity().getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0).enabled) {
                            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.enable_google_map_app), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        fragment.startActivity(shareIntent);
                    } catch (Exception ignored) {
                    }
                } else {
                    // When Maps cannot handle the share URI, the fragment.utils settings dialog is
                    // shown, as in street view.
                    fragment.utils.showSettingsDialog();
                }
            }
        } else if (fragment.getActivity().getResources().getString(R.string.qibla_direction).equals(itemTitle)) {
            ((MainActivity) fragment.context).loadFragment(new CompassFragment(), "compass", true);
        } else if (fragment.getActivity().getResources().getString(R.string.speedometer).equals(itemTitle)) {
            if (HomeFragment.checkPlayServices(fragment)) {
                Intent speedometerIntent = new Intent(fragment.context, SpeedometerActivity.class);
                fragment.context.startActivity(speedometerIntent);
            }
        } else if (fragment.getActivity().getResources().getString(R.string.find_address).equals(itemTitle)) {
            if (HomeFragment.checkPlayServices(fragment)) {
                ((MainActivity) fragment.context).loadFragment(new SearchPlaceFragment(), "SearchAddress", true);
            }
        } else if (fragment.getActivity().getResources().getString(R.string.street_view).equals(itemTitle)) {
            if (HomeFragment.checkPlayServices(fragment)) {
                // Street view puts the same fragment coordinates into a google.streetview URI, for
                // example "cbll=1.5,-2.25". It has a resolve check but no enabled check.
                Uri streetViewUri = Uri.parse("google.streetview:cbll=" + fragment.latitude + "," + fragment.longitude);
                Intent streetViewIntent = new Intent(Intent.ACTION_VIEW, streetViewUri);
                streetViewIntent.setPackage("com.google.android.apps.maps");
                if (streetViewIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                    try {
                        fragment.startActivity(streetViewIntent);
                    } catch (Exception ignored) {
                    }
                } else {
                    fragment.utils.showSettingsDialog();
                }
            }
        } else if (fragment.getActivity().getResources().getString(R.string.world_map).equals(itemTitle)) {
            if (HomeFragment.checkPlayServices(fragment)) {
                // getLaunchIntentForPackage returns null when Google Earth has no launchable
                // activity, and that null leads to the install dialog below.
                Intent earthIntent = fragment.getActivity().getPackageManager().getLaunchIntentForPackage("com.google.earth");
                if (earthIntent != null) {
                    // FLAG_ACTIVITY_NEW_TASK starts Earth in a task of its own instead of on this
                    // app's back stack.
                    earthIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        fragment.startActivity(earthIntent);
                    } catch (Exception ignored) {
                    }
                } else {
                    // Google Earth is missing: offer to install it
                    Utils utils = fragment.utils;
                    // The install dialog uses fragment.utils.context throughout, not
                    // getActivity(). Its title is a custom padded TextView on the primary-dark
                    // colour, and its buttons come from layout_exit_dialog, relabelled install and
                    // cancel.
                    EarthInstallOption option = new EarthInstallOption(fragment);
                    TextView titleView = new TextView(utils.context);
                    titleView.setPadding(20, 30, 20, 30);
                    titleView.setTextSize(20.0F);
                    titleView.setBackgroundColor(utils.context.getResources().getColor(R.color.colorPrimaryDark));
                    titleView.setTextColor(Color.WHITE);
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(utils.context);
                    titleView.setText(utils.context.getResources().getString(R.string.alert));
                    alertBuilder.setMessage(utils.context.getResources().getString(R.string.install_earth_map));
                    LayoutInflater inflater = LayoutInflater.from(utils.context);
                    alertBuilder.setCustomTitle(titleView);
                    AlertDialog alertDialog = alertBuilder.create();
                    View dialogView = inflater.inflate(R.layout.layout_exit_dialog, null);
                    Button positiveButton = dialogView.findViewById(R.id.positiveBtn);
                    positiveButton.setText(utils.context.getResources().getString(R.string.install));
                    // Both button listeners receive the already created alertDialog. That is why
                    // create() runs before the buttons are wired and before setView attaches them.
                    positiveButton.setOnClickListener(new InstallEarthListener(option, alertDialog));
                    Button negativeButton = dialogView.findViewById(R.id.negativeBtn);
                    negativeButton.setText(utils.context.getResources().getString(R.string.mcancel));
                    negativeButton.setOnClickListener(new DismissDialogListener(alertDialog));
                    alertDialog.setView(dialogView);
                    // With setCancelable(false), back presses and outside taps do not close the
                    // dialog, which leaves the two buttons to act on it.
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            }
        } else if (fragment.getActivity().getResources().getString(R.string.earth_map).equals(itemTitle)) {
            if (HomeFragment.checkPlayServices(fragment)) {
                // IS_EARTH is posted as a sticky event before loading. My-location loads the same
                // LocationFragment without it, under the tag "Location" instead of "Earth".
                EventBus.getDefault().postSticky(new LabeledValue<>("IS_EARTH", "IS_EARTH"));
                ((MainActivity) fragment.context).loadFragment(new LocationFragment(), "Earth", true);
            }
        } else if (fragment.getActivity().getResources().getString(R.string.video_recording).equals(itemTitle)) {
            // Video capture skips the Play Services check. The camera result comes back to the
            // fragment under request code 20, and a device with no camera app gets a toast.
            Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (videoIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                try {
                    fragment.startActivityForResult(videoIntent, 20);
                } catch (Exception ignored) {
                }
            } else {
                Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.install_camera_app), Toast.LENGTH_SHORT).show();
            }
        } else if (fragment.getActivity().getResources().getString(R.string.favourite_places).equals(itemTitle)) {
            if (HomeFragment.checkPlayServices(fragment)) {
                Intent favouritesIntent = new Intent(fragment.getActivity(), FavouritePlacesActivity.class);
                fragment.startActivity(favouritesIntent);
            }
        } else if (fragment.getActivity().getResources().getString(R.string.voice_navigation).equals(itemTitle)) {
            if (HomeFragment.checkPlayServices(fragment)) {
                // Speech recognition starts from the MainActivity, not the fragment, so its result
                // under request code 11 arrives in the activity's onActivityResult. The language
                // follows the device locale as a tag such as "en-US".
                final MainActivity mainActivity = (MainActivity) fragment.getActivity();
                Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
                speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, mainActivity.getResources().getString(R.string.speak_location));
                try {
                    mainActivity.startActivityForResult(speechIntent, 11);
                } catch (ActivityNotFoundException e) {
                    // ActivityNotFoundException means no speech recognizer can handle the intent;
                    // a toast reports that the device lacks support.
                    Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.sorry_device_not_support), Toast.LENGTH_SHORT).show();
                }
            }
        } else if ("remove_Ad".equals(itemTitle)) {
            ((MainActivity) fragment.getActivity()).adManager.startPurchase();
        }
    }

    /**
     * Nothing is done with the ad container passed in.
     */
    @Override
    public void onAdContainerReady(LinearLayout adContainer) {

    }
}
