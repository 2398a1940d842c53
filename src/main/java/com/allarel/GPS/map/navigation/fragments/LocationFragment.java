/*
 * Shows a map of the device location inside a hosting MainActivity and, in share mode, can send
 * that location as text. onCreateView builds the fused location client and a high-accuracy
 * request, then asks the child map fragment for its map. onMapReady turns on the location layer
 * when permitted and calls checkLocationSettings, which either asks for permission or checks
 * settings and passes the last known location on to LocationLastLocationListener. A settings
 * dialog result (code 10) and a permission grant (permissionRequestCode) both lead back into
 * checkLocationSettings. While started, the fragment listens on the event bus for a sticky
 * "IS_EARTH" label that switches the map to hybrid.
 */
package com.allarel.GPS.map.navigation.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.navigation.callbacks.LocationLastLocationListener;
import app.navigation.callbacks.LocationUpdateCallback;
import app.nearby.model.LabeledValue;

import com.allarel.GPS.map.navigation.R;
import com.allarel.GPS.map.navigation.activity.MainActivity;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocationFragment extends Fragment implements OnMapReadyCallback
{
	
	/**
	 * Request code for both permission requests in this class and the only code
	 * onRequestPermissionsResult reacts to. shareLocation also passes 2, but to
	 * startActivityForResult, and onActivityResult ignores every code except 10.
	 */
	public              int permissionRequestCode= 2;
	
	/**
	 * Stays null until a map-ready callback stores it; onRequestPermissionsResult and messageEvent
	 * test it for null before use.
	 */
	public GoogleMap googleMap = null;
	
	/**
	 * Kept across view re-creation: onCreateView inflates and sets up only while this is null, and
	 * afterwards returns the same view.
	 */
	public View                rootView;
	/**
	 * Set in onAttach; the permission checks, the location client and shareLocation all read it,
	 * so they need the fragment attached.
	 */
	public Context             context;
	public SupportMapFragment  mapFragment;
	public LatLng              latLng;
	/**
	 * Built in onCreateView; checkLocationSettings adds it only when non-null, so a check run
	 * earlier sends an empty request list.
	 */
	public LocationRequest     locationRequest;
	public LocationCallback    locationCallback;
	/**
	 * Assigned in onCreateView before getMapAsync, so the map-ready paths that lead into
	 * checkLocationSettings find it set.
	 */
	public FusedLocationProviderClient locationClient;
	public boolean shareMode=false;
	
	
	/**
	 * Puts latitude and longitude into a map query string, e.g. 51.5 and -0.12 give text ending in
	 * "q=loc:51.5,-0.12". The send is started only when some activity resolves the intent;
	 * otherwise nothing happens. It reads locationFragment.context, so the fragment must be
	 * attached.
	 */
	public static void shareLocation( LocationFragment locationFragment , Location location ) {
		
		String                 locationLink = "http://maps.google.com/maps?q=loc:" + location.getLatitude() + "," + location.getLongitude();
		Intent shareIntent = new Intent ( Intent.ACTION_SEND );
		shareIntent.setType ( "text/plain" );
		shareIntent.putExtra ( Intent.EXTRA_SUBJECT , "Here is my Current Location" );
		shareIntent.putExtra ( Intent.EXTRA_TEXT , locationLink );
		if ( shareIntent.resolveActivity ( locationFragment.context.getPackageManager ( ) ) != null ) {
			
			locationFragment.startActivityForResult ( shareIntent , 2 );
		}
	}
	
	@Override
	public void onActivityResult( int requestCode , int resultCode , @Nullable Intent data ) {
		
		// Code 10 comes from the settings resolution in checkLocationSettings' failure listener.
		// When the user accepts, the check runs again so its success path fetches the last
		// location; a cancelled dialog ends the flow here.
		if ( requestCode == 10 ) {
			
			if ( resultCode == Activity.RESULT_OK ) {
				
				checkLocationSettings ( );
			}
		}
	}
	
	@Override
	public void onAttach( Context context ) {
		
		super.onAttach ( context );
		this.context = context;
	}
	
	/**
	 * Asks for permission when neither fine nor coarse location is granted; otherwise it checks
	 * the location settings against the current request and, on success, hands the last known
	 * location to LocationLastLocationListener.
	 */
	public final void checkLocationSettings() {
		
		if ( ContextCompat.checkSelfPermission ( context , Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission ( context , Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
			
			// No settings check happens on this pass; onRequestPermissionsResult reruns this
			// method once a permission is granted.
			requestPermissions ( new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION} , permissionRequestCode );
		}
		else {
			
			ArrayList< LocationRequest > locationRequests = new ArrayList <> ( );
			if ( locationRequest != null ) {
				
				locationRequests.add ( locationRequest );
			}
			if ( getActivity ( ) != null ) {
				
				SettingsClient settingsClient  = LocationServices.getSettingsClient( getActivity ( ) );
				Task< LocationSettingsResponse > task  = settingsClient.checkLocationSettings ( new LocationSettingsRequest.Builder ( ).addAllLocationRequests ( locationRequests ).build ( ) );
				// Both listeners are registered with the activity, so the Tasks API drops them
				// when that activity stops and a late result does not run them.
				task.addOnSuccessListener ( getActivity ( ) , new LastLocationRequester ( this ) {
					
					@Override
					public void onSuccess( LocationSettingsResponse locationSettingsResponse ) {
						
						if ( getActivity ( ) != null ) {
							
							// Here this is the anonymous LastLocationRequester, not the fragment;
							// the fragment stays reachable through the requester's fragment field.
							locationClient.getLastLocation ( ).addOnSuccessListener ( getActivity ( ) , new LocationLastLocationListener ( this ) );
						}
					}
				} );
				
				task.addOnFailureListener ( getActivity ( ) , new OnFailureListener( ) {
					
					@Override
					public void onFailure( Exception e ) {
						
						// Only a ResolvableApiException failure leads to the resolution dialog, opened with request
						// code 10, which onActivityResult picks up; every other failure is
						// dropped.
						if ( e instanceof ResolvableApiException ) {
							
							try {
								
								ResolvableApiException resolvableApiException = ( ResolvableApiException ) e;
								resolvableApiException.startResolutionForResult ( getActivity ( ) , 10 );
							}
							catch ( IntentSender.SendIntentException ignored ) {
							}
						}
					}
				} );
			}
		}
	}
	
	/**
	 * Spans the typeface over the whole title, from 0 to its length, and sets it on MainActivity's
	 * support action bar, so the host must be a MainActivity with an action bar.
	 */
	public final void setTitle( String title ) {
		
		Spannable spannable = new SpannableString ( title );
		spannable.setSpan ( new TypefaceSpan ( "quicksand_regular.ttf" ) , 0 , spannable.length ( ) ,
		                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		
		( ( MainActivity ) getActivity ( ) ).getSupportActionBar ( ).setTitle ( spannable );
	}
	
	@Override
	public void onCreate( @Nullable Bundle savedInstanceState ) {
		
		super.onCreate ( savedInstanceState );
		
		// Back handler that stays enabled until it fires; it then disables itself, calls popBackStack() on
		// the activity's fragment manager and turns the home-as-up arrow off.
		OnBackPressedCallback backCallback = new OnBackPressedCallback ( true ) {
			
			@Override
			public void handleOnBackPressed() {
				
				setEnabled ( false );
				getActivity ( ).getSupportFragmentManager ( ).popBackStack ( );
				( ( MainActivity ) getActivity ( ) ).setHomeAsUp ( false );
			}
		};
		
		// Registered with this fragment as lifecycle owner, so the dispatcher drops it when the
		// fragment is destroyed; while enabled it takes back presses ahead of the activity's
		// default handling.
		getActivity ( ).getOnBackPressedDispatcher ( ).addCallback ( this , backCallback );
		backCallback.setEnabled ( true );
	}
	
	@Override
	public View onCreateView( @NonNull LayoutInflater inflater , @Nullable ViewGroup container , @Nullable Bundle savedInstanceState ) {
		
		// Title choice: arguments holding "isShare" give the share title even if "IS_SATELLITE" is
		// also present; arguments with neither key set no title; no arguments at all give the
		// my-location title.
		if ( rootView == null ) {
			
			rootView = inflater.inflate ( R.layout.fragment_location , container , false );
			( ( MainActivity ) getActivity ( ) ).setHomeAsUp ( true );
			setHasOptionsMenu ( true );
			if ( getArguments ( )!=null ) {
				
				if ( getArguments ( ).containsKey ( "isShare" ) ) {
					
					shareMode = getArguments ( ).getBoolean ( "isShare" );
					setTitle ( getResources ( ).getString ( R.string.share_location ) );
				}
				else if (getArguments ( ).containsKey ( "IS_SATELLITE" )){
					
					setTitle ( getResources ( ).getString ( R.string.satellite ) );
				}
			}
			else {
				
				setTitle ( getResources ( ).getString ( R.string.my_location ) );
			}
			
			// The client, the request and the update callback are all set before getMapAsync,
			// because onMapReady calls checkLocationSettings, which reads them.
			locationClient = LocationServices.getFusedLocationProviderClient ( context );
			mapFragment = ( ( SupportMapFragment ) getChildFragmentManager ( ).findFragmentById ( R.id.map ) );
			locationRequest = new LocationRequest ( );
			// setInterval, setFastestInterval and setPriority are given 10000, 5000 and high-accuracy priority in that
			// order.
			locationRequest.setInterval ( 10000 );
			locationRequest.setFastestInterval ( 5000 );
			locationRequest.setPriority ( LocationRequest.PRIORITY_HIGH_ACCURACY );
			
			locationCallback = new LocationUpdateCallback ( this );
			mapFragment.getMapAsync ( this );
		}
		return rootView;
	}
	
	@Override
	public boolean onOptionsItemSelected( @NonNull MenuItem item ) {
		
		// The up arrow goes through the activity's onBackPressed, which reaches the back callback
		// from onCreate while it is enabled; other items return false so other handlers can take
		// them.
		if ( item.getItemId ( ) == android.R.id.home ) {
			
			getActivity ( ).onBackPressed ( );
			return true;
		}
		return false;
	}
	
	@Override
	public void onMapReady( GoogleMap googleMap ) {
		
		// Only the first map is taken. If messageEvent's own map-ready callback has already set
		// googleMap, this call does nothing and attaches no button listener.
		if ( this.googleMap==null ) {
			
			this.googleMap = googleMap;
			boolean isLocationPermissionOkay=false;
			
			if ( ContextCompat.checkSelfPermission ( context , Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission ( context , Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
				
				isLocationPermissionOkay=false;
			}
			else {
				
				isLocationPermissionOkay=true;
			}
			
			// Without a permission the layer stays off; checkLocationSettings below then asks for
			// one, and onRequestPermissionsResult turns the layer on after a grant.
			if ( isLocationPermissionOkay ) {
				
				this.googleMap.setMyLocationEnabled ( true );
				
			}
			
			checkLocationSettings ( );
			
			// The my-location button listener clears the map, runs the settings check again and returns
			// true.
			this.googleMap.setOnMyLocationButtonClickListener (new GoogleMap.OnMyLocationButtonClickListener ( ) {
				
				@Override
				public boolean onMyLocationButtonClick() {
					
					LocationFragment.this.googleMap.clear ( );
					
					checkLocationSettings ( );
					return true;
				}
			} );
		}
	}
	
	@Override
	public void onRequestPermissionsResult( int requestCode , @NonNull String[] permissions , @NonNull int[] grantResults ) {
		
		// Example: coarse granted and fine denied gives [GRANTED, DENIED], so the test passes and
		// the layer and settings check follow.
		if ( requestCode == permissionRequestCode ) {
			
			// Both entries are read, so this expects two results in the order they were requested,
			// coarse first and fine second; either one is enough, as in checkLocationSettings.
			if ( grantResults.length > 0 && ( grantResults[0] == PackageManager.PERMISSION_GRANTED||grantResults[1]==PackageManager.PERMISSION_GRANTED ) ) {
				
				//Permission granted: the map shows the location layer, as onMapReady does with permission
				if ( googleMap != null ) googleMap.setMyLocationEnabled ( true );
				checkLocationSettings ( );
			}
		}
	}
	
	/**
	 * Sticky, so an "IS_EARTH" event posted before onStart registers the fragment is still
	 * delivered on register. It is removed at once so it is not delivered again at the next
	 * onStart. Other labels are ignored.
	 */
	@Subscribe ( sticky = true )
	public void messageEvent( LabeledValue event ) {
		
		if ( event.getLabel ( ).equals ( "IS_EARTH" ) ) {
			
			EventBus.getDefault ( ).removeStickyEvent ( event );
			setTitle ( getResources ( ).getString ( R.string.earth_map ) );
			if ( googleMap!=null ) {
				
				googleMap.setMapType ( GoogleMap.MAP_TYPE_HYBRID );
			}
			else {
				
				// With no map yet, a second map-ready callback is queued besides the one from
				// onCreateView, and whichever runs first stores googleMap. Unlike onMapReady, this
				// one asks for permission itself and adds the settings check and button listener
				// only when a permission is held.
				mapFragment.getMapAsync ( new OnMapReadyCallback ( ) {
					
					@Override
					public void onMapReady( GoogleMap googleMap ) {
						
						LocationFragment.this.googleMap = googleMap;
						googleMap.setMapType ( GoogleMap.MAP_TYPE_HYBRID );
						
						if ( ContextCompat.checkSelfPermission ( context , Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission ( context , Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
							
							requestPermissions ( new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION} , permissionRequestCode );
						}
						else {
							
							LocationFragment.this.googleMap.setMyLocationEnabled ( true );
							checkLocationSettings ( );
							LocationFragment.this.googleMap.setOnMyLocationButtonClickListener (new GoogleMap.OnMyLocationButtonClickListener ( ) {
								
								@Override
								public boolean onMyLocationButtonClick() {
									
									LocationFragment.this.googleMap.clear ( );
									checkLocationSettings ( );
									return true;
								}
							} );
						}
					}
				} );
			}
		}
	}
	
	@Override
	public void onStart() {
		
		super.onStart();
		// Registering here and unregistering in onStop limits event delivery to the started
		// period.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onStop() {
		
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Success listener of the settings check that asks for the last known location; it carries
	 * the fragment on to LocationLastLocationListener.
	 */
	public abstract static class LastLocationRequester implements OnSuccessListener< LocationSettingsResponse > {
		
		public final LocationFragment fragment;
		
		public LastLocationRequester( LocationFragment fragment ) {
			
			this.fragment = fragment;
		}
	}
}
