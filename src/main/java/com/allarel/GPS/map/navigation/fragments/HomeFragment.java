/*
 * Builds the home screen as a three-column grid of feature tiles and checks location access when
 * it starts. onCreateView runs its setup once, fills gridItems and hands them to HomeGridAdapter
 * with latitude, longitude and a GridItemClickListener. requestLocationSettings asks for
 * permission, then checks location settings, then passes the last known location to
 * HomeLocationListener; permission and settings results lead back into it. onActivityResult turns
 * returned place names and addresses into map view or navigation intents and forwards code 12 to
 * the adapter.
 */
package com.allarel.GPS.map.navigation.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.navigation.callbacks.GridItemClickListener;
import app.navigation.callbacks.HomeLocationListener;
import app.home.grid.HomeGridAdapter;
import app.nearby.model.NearByModel;
import app.preferences.AppPreferences;

import com.allarel.GPS.map.navigation.R;
import com.allarel.GPS.map.navigation.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    public HomeGridAdapter gridAdapter;
    /**
     * Lives as long as the fragment, so the tiles survive view recreation and are only built while
     * the list is empty.
     */
    public ArrayList<NearByModel> gridItems = new ArrayList<>();
    public View rootView;
    /**
     * Both coordinates start at 0; the adapter gets whatever values they hold when it is created.
     */
    public double latitude;
    public double longitude =0;



    public Context context;
    public Utils utils;

    public RecyclerView recyclerView;
    public LocationCallback locationCallback;
    public AppPreferences adStatus;
    public LocationRequest locationRequest;
    public FusedLocationProviderClient locationClient;
    public int permissionRequestCode = 2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);

            // Read once here; it decides whether the extra tile is added below.
            adStatus = AppPreferences.getInstance(getActivity());

            // utils stays null if the fragment is not attached, and onActivityResult uses it.
            if(getActivity() != null){
                utils = new Utils(getActivity());
            }

            // context comes from onAttach, which runs before onCreateView.
            locationClient = LocationServices.getFusedLocationProviderClient(context);

            locationRequest = new LocationRequest();
            locationRequest.setInterval(10000);
            locationRequest.setFastestInterval(5000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


            // Passing null means no CoordinatesCallback is carried to HomeLocationListener.
            requestLocationSettings(null);



            recyclerView = rootView.findViewById(R.id.gridView);

            // The size check keeps the tiles from being added twice.
            if (gridItems.size() < 1) {
                gridItems.add(new NearByModel(getString(R.string.voice_navigation), R.drawable.ic_voice_navigation, ""));
                gridItems.add(new NearByModel(getString(R.string.find_route), R.drawable.ic_route_finder, ""));
                gridItems.add(new NearByModel(getString(R.string.live_traffic), R.drawable.ic_live_traffic, ""));
                gridItems.add(new NearByModel(getString(R.string.my_location), R.drawable.ic_my_loction, ""));
                gridItems.add(new NearByModel(getString(R.string.near_by_places), R.drawable.ic_near_palces, ""));
                gridItems.add(new NearByModel(getString(R.string.satellite), R.drawable.ic_statlite, ""));
                // This tile is added only while no purchase is recorded, so there are 17 tiles or
                // 18, and every tile after it moves down one position.
                if(!adStatus.isAppPurchased())gridItems.add(new NearByModel("remove_Ad", R.drawable.ic_statlite, ""));
                gridItems.add(new NearByModel("clock", 1, ""));
                gridItems.add(new NearByModel(getString(R.string.driving_route), R.drawable.ic_driving_route, ""));
                gridItems.add(new NearByModel(getString(R.string.share_location), R.drawable.ic_share_loc, ""));
                gridItems.add(new NearByModel(getString(R.string.qibla_direction), R.drawable.ic_qibla, ""));
                gridItems.add(new NearByModel(getString(R.string.speedometer), R.drawable.ic_speedometer, ""));
                gridItems.add(new NearByModel(getString(R.string.find_address), R.drawable.ic_find_address, ""));
                gridItems.add(new NearByModel(getString(R.string.street_view), R.drawable.ic_street_view, ""));
                gridItems.add(new NearByModel(getString(R.string.world_map), R.drawable.ic_world_map, ""));
                gridItems.add(new NearByModel(getString(R.string.earth_map), R.drawable.ic_earth_map, ""));
                gridItems.add(new NearByModel(getString(R.string.video_recording), R.drawable.ic_video_recorder, ""));
                gridItems.add(new NearByModel(getString(R.string.favourite_places), R.drawable.ic_saved_palces, ""));
            }


            recyclerView.setHasFixedSize(true);

            // Three columns that scroll vertically; item heights may differ per column.
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);

            if(getActivity() != null){
                // latitude and longitude are doubles passed by value, so later changes to the
                // fields do not reach the adapter through this call.
                gridAdapter = new HomeGridAdapter(gridItems, getActivity(),latitude,longitude,new GridItemClickListener(this));
                recyclerView.setAdapter(gridAdapter);
            }


        }
        return rootView;
    }

    /**
     * Returns false for any status but SUCCESS, even when it has just shown the resolution dialog
     * with request code 9.
     */
    public static boolean checkPlayServices(HomeFragment homeFragment) {
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int status = apiAvailability.isGooglePlayServicesAvailable(homeFragment.getActivity());
        if (status != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(status)) {
                apiAvailability.getErrorDialog(homeFragment.getActivity(), status,
                        9).show();
            }
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // Results follow the request order, coarse then fine; either one is enough before
            // settings are checked, as in requestLocationSettings.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                requestLocationSettings(null);
            }
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Save the context
        this.context = context;
    }

    /**
     * Checks permission, then location settings, then reads the last known location; the callback,
     * when given, gets the coordinates.
     */
    public final void requestLocationSettings(final CoordinatesCallback callback) {
        // Either permission is enough; only when both are missing are both requested, and the
        // method returns to wait for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
            return;
        }
        ArrayList<LocationRequest> locationRequestArrayList = new ArrayList<>();
        if (locationRequest != null) {
            locationRequestArrayList.add(locationRequest);
        }
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequestArrayList);
        LocationSettingsRequest settingsRequest = builder.build();
        // When detached, no settings check is made and nothing further happens.
        if(getActivity() != null){
            SettingsClient client = LocationServices.getSettingsClient(getActivity());
            final Task<LocationSettingsResponse> task = client.checkLocationSettings(settingsRequest);
            // The anonymous requester stores the fragment and the callback, and
            // HomeLocationListener receives the requester itself.
            task.addOnSuccessListener(getActivity(), new LastLocationRequester(this, callback) {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    // Checked again because the activity may be gone by the time the settings task
                    // finishes.
                    if(getActivity() != null){
                        locationClient.getLastLocation().addOnSuccessListener(getActivity(), new HomeLocationListener(this));
                    }
                }
            });
            task.addOnFailureListener(getActivity(), new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ResolvableApiException) {
                        try {
                            if(getActivity() != null){
                                ResolvableApiException resolvable = (ResolvableApiException) e;
                                // Code 10 leads back to onActivityResult, which runs the check
                                // again on RESULT_OK.
                                resolvable.startResolutionForResult(getActivity(), 10);
                            }

                        } catch (IntentSender.SendIntentException sendEx) {
                            // The resolution dialog could not be shown
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives a latitude and longitude pair.
     */
    public interface CoordinatesCallback {
        void onCoordinates(double latitude, double longitude);
    }

    /**
     * Success listener of the settings check that asks for the last known location; it carries
     * the fragment and callback on to HomeLocationListener.
     */
    public abstract static class LastLocationRequester implements OnSuccessListener<LocationSettingsResponse> {
        public final HomeFragment fragment;
        public final CoordinatesCallback callback;

        public LastLocationRequester(HomeFragment fragment, CoordinatesCallback callback) {
            this.fragment = fragment;
            this.callback = callback;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 7 opens a map search for the returned place; any exception while building or
        // starting the intent is swallowed.
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    final String placeName = data.getStringExtra("place_name");
                    final String placeAddress = data.getStringExtra("place_address");
                    // The name and address are joined unencoded: "Cafe" and "Main St" give
                    // geo:0,0?q=Cafe,Main St, and a missing extra is joined as the text null.
                    Uri gmmIntentUri = Uri.parse("geo:" + 0 + "," + 0 + "?q=" + placeName + "," + placeAddress);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // The intent is limited to one package; resolveActivity returns null when no
                    // installed app in it can handle it, and then the settings dialog is shown.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(mapIntent);
                    }else {
                        utils.showSettingsDialog();
                    }
                } catch (final Exception e) {
                }
            }
        }else if (requestCode ==10) {
            if (resultCode == Activity.RESULT_OK) {
                // Same as the code-10 case after a permission grant: rerun the check once the user
                // has accepted the settings change.
                requestLocationSettings(null);
            }

        }else if (requestCode ==8){
            if (resultCode == Activity.RESULT_OK) {
                final String placeName = data.getStringExtra("place_name");
                final String placeAddress = data.getStringExtra("place_address");
                // Builds a navigation URI from the same two extras, for example
                // google.navigation:q=Cafe,Main St.
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + placeName + "," + placeAddress);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                    try {
                        startActivity(mapIntent);
                    } catch (final Exception e) {
                    }
                }else {
                    utils.showSettingsDialog();
                }

            }
        }else if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                // Code 12 is forwarded to the adapter's resultHandler and only on RESULT_OK.
                gridAdapter.resultHandler.onResultOk();
            }

        }

    }

}
