package com.allarel.GPS.map.navigation.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.listeners.LastLocationListener;
import app.listeners.LocationUpdateCallback;
import app.nearby.model.LabeledValue;
import c.d.b.b.d.k.h_2;
import c.d.b.b.g.g.p;
import c.d.b.b.h.a;
import c.d.b.b.h.b;
import c.d.b.b.h.c_2;
import c.d.b.b.h.e_2;
import c.d.b.b.i.d;
import c.d.b.b.n.f_2;
import c.d.b.b.n.i_2;

import com.allarel.GPS.map.navigation.activity.MainActivity;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import m.a.a.m_2;

/**
 * Map screen that shows the device location, asks for location permission and settings, and can
 * share the current position or switch to the hybrid map.
 */
public class LocationFragment extends Fragment implements d
{
	
	public static final int defaultFlag          = 0;
	public              int permissionRequestCode= 2;
	
	public c.d.b.b.i.b googleMap = null;
	
	public View                rootView;
	public Context             context;
	public SupportMapFragment  mapFragment;
	public LatLng              latLng;
	public LocationRequest     locationRequest;
	public b                   locationListener;
	public a locationSource;
	public boolean shareMode=false;
	
	
	/**
	 * Builds a plain-text share intent with a maps query link for the given fix; nothing is
	 * launched when no app can handle ACTION_SEND.
	 */
	public static void shareLocation( LocationFragment locationFragment , Location location ) {
		
		// The link is "loc:" followed by latitude and longitude joined by a comma, e.g. 51.5,-0.12
		// gives "...q=loc:51.5,-0.12".
		String                 coordinates = "http://maps.google.com/maps?q=loc:" + location.getLatitude() + "," + location.getLongitude();
		Intent searchNavigationIntent = new Intent ( Intent.ACTION_SEND );
		searchNavigationIntent.setType ( "text/plain" );
		searchNavigationIntent.putExtra ( Intent.EXTRA_SUBJECT , "Here is my Current Location" );
		searchNavigationIntent.putExtra ( Intent.EXTRA_TEXT , coordinates );
		if ( searchNavigationIntent.resolveActivity ( locationFragment.context.getPackageManager ( ) ) != null ) {
			
			locationFragment.startActivityForResult ( searchNavigationIntent , 2 );
		}
	}
	
	@Override
	public void onActivityResult( int requestCode , int resultCode , @Nullable Intent data ) {
		
		// Request code 10 is the one passed when resolving the settings exception below; once the
		// user accepts the change, the settings check runs again.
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
	 * location to LastLocationListener.
	 */
	public final void checkLocationSettings() {
		
		// Either permission alone is enough, so the request is made only when both are missing.
		if ( f.i.d.a.a ( context , Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && f.i.d.a.a ( context , Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
			
			requestPermissions ( new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION} , permissionRequestCode );
		}
		else {
			
			ArrayList< LocationRequest > locationRequests = new ArrayList <> ( );
			// locationRequest stays null until onCreateView has run; in that case the settings
			// request carries no location requests.
			if ( locationRequest != null ) {
				
				locationRequests.add ( locationRequest );
			}
			// The fragment may already be detached, in which case getActivity() is null and no
			// settings check is made.
			if ( getActivity ( ) != null ) {
				
				FragmentActivity activity = getActivity ( );
				c.d.b.b.d.k.a.g_2< p > locationApi = c_2.a;
				e_2      settingsClient  = new e_2( activity );
				i_2< c.d.b.b.h.d > task  = settingsClient.d ( new LocationSettingsRequest ( locationRequests , false , false , null ) );
				task.g ( getActivity ( ) , new f_2< c.d.b.b.h.d >( ) {
					
					@Override
					public void b( c.d.b.b.h.d locationSettingsResponse ) {
						
						// The success callback can arrive after detachment, so the activity is
						// checked again here.
						if ( getActivity ( ) != null ) {
							
							locationSource.d ( ).g ( getActivity ( ) , new LastLocationListener ( this ) );
						}
					}
				} );
				
				task.d ( getActivity ( ) , new c.d.b.b.n.e_2( ) {
					
					@Override
					public void c( Exception e ) {
						
						// Only an h_2 failure leads to the resolution dialog, opened with request
						// code 10, which onActivityResult picks up; every other failure is
						// dropped.
						if ( e instanceof h_2 ) {
							
							try {
								
								h_2 resolvableApiException = ( h_2 ) e;
								resolvableApiException.a ( getActivity ( ) , 10 );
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
	 * Sets the title in the quicksand font through the action bar; this needs the host to be
	 * MainActivity and the fragment to be attached.
	 */
	public final void setTitle( String title ) {
		
		Spannable spannable = new SpannableString ( title );
		spannable.setSpan ( new TypefaceSpan ( "quicksand_regular.ttf" ) , 0 , spannable.length ( ) ,
		                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		
		( ( MainActivity ) getActivity ( ) ).u ( ).r ( spannable );
	}
	
	@Override
	public void onCreate( @Nullable Bundle savedInstanceState ) {
		
		super.onCreate ( savedInstanceState );
		
		// Back handler that stays enabled until it fires; it then disables itself, calls X() on
		// p() of the activity and turns the home-as-up arrow off.
		f.a.b b1 = new f.a.b ( true ) {
			
			@Override
			public void a() {
				
				a = false;
				FragmentActivity fragmentActivity = getActivity ( );
				fragmentActivity.p ( ).X ( );
				( ( MainActivity ) getActivity ( ) ).setHomeAsUp ( false );
			}
		};
		
		getActivity ( ).g.a ( this , b1 );
		b1.a = true;
	}
	
	@Override
	public View onCreateView( @NonNull LayoutInflater inflater , @Nullable ViewGroup container , @Nullable Bundle savedInstanceState ) {
		
		// The view is kept across calls so that the map, request and listener are set up only once
		// for this instance.
		if ( rootView == null ) {
			
			rootView = inflater.inflate ( com.allarel.GPS.map.navigation.R.layout.fragment_location , container , false );
			( ( MainActivity ) getActivity ( ) ).setHomeAsUp ( true );
			setHasOptionsMenu ( true );
			// The "isShare" key takes priority over "IS_SATELLITE"; when the arguments hold
			// neither key, the title is left unchanged.
			if ( h!=null ) {
				
				if ( h.containsKey ( "isShare" ) ) {
					
					shareMode = h.getBoolean ( "isShare" );
					setTitle ( y ( ).getString ( com.allarel.GPS.map.navigation.R.string.share_location ) );
				}
				else if (h.containsKey ( "IS_SATELLITE" )){
					
					setTitle ( y ( ).getString ( com.allarel.GPS.map.navigation.R.string.satellite ) );
				}
			}
			else {
				
				setTitle ( y ( ).getString ( com.allarel.GPS.map.navigation.R.string.my_location ) );
			}
			
			c.d.b.b.d.k.a.g_2< p > locationApi = c_2.a;
			locationSource = new a ( context );
			mapFragment = ( ( SupportMapFragment ) o ( ).findFragmentById ( com.allarel.GPS.map.navigation.R.id.map ) );
			locationRequest = new LocationRequest ( );
			// The three calls G, F and H are given 10000, 5000 and high-accuracy priority in that
			// order.
			locationRequest.G ( 10000 );
			locationRequest.F ( 5000 );
			locationRequest.H ( LocationRequest.PRIORITY_HIGH_ACCURACY );
			
			locationListener = new LocationUpdateCallback ( this );
			// The map has to be loaded here because onMapReady starts the permission and settings
			// flow.
			mapFragment.getMapAsync ( this );
		}
		return rootView;
	}
	
	@Override
	public boolean onOptionsItemSelected( @NonNull MenuItem item ) {
		
		if ( item.getItemId ( ) == android.R.id.home ) {
			
			getActivity ( ).onBackPressed ( );
			return true;
		}
		return false;
	}
	
	@Override
	public void onMapReady( c.d.b.b.i.b googleMap ) {
		
		// Only the first map delivered is set up; later callbacks are ignored once googleMap is
		// set.
		if ( this.googleMap==null ) {
			
			this.googleMap = googleMap;
			boolean isLocationPermissionOkay=false;
			
			if ( f.i.d.a.a ( context , Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && f.i.d.a.a ( context , Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
				
				isLocationPermissionOkay=false;
			}
			else {
				
				isLocationPermissionOkay=true;
			}
			
			if ( isLocationPermissionOkay ) {
				
				this.googleMap.e ( true );
				
			}
			
			checkLocationSettings ( );
			
			// The listener passed to f clears the map, runs the settings check again and returns
			// true.
			this.googleMap.f (new c.d.b.b.i.b.b_2 ( ) {
				
				@Override
				public boolean a() {
					
					c.d.b.b.i.b map = LocationFragment.this.googleMap;
					try {
						
						map.a.clear ( );
					}
					catch ( RemoteException e ) {
						
						throw new c.d.b.b.i.i.c_2 ( e );
					}
					
					checkLocationSettings ( );
					return true;
				}
			} );
		}
	}
	
	@Override
	public void onRequestPermissionsResult( int requestCode , @NonNull String[] permissions , @NonNull int[] grantResults ) {
		
		if ( requestCode == permissionRequestCode ) {
			
			// Both entries are read, so this expects two results in the order they were requested,
			// coarse first and fine second.
			if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED ) {
				
				//All permission granted
				checkLocationSettings ( );
			}
		}
	}
	
	/**
	 * The event is sticky, so it can arrive on registration even when it was posted before
	 * onStart.
	 */
	@m_2 ( sticky = true )
	public void messageEvent( LabeledValue event ) {
		
		if ( event.label.equals ( "IS_EARTH" ) ) {
			
			// The sticky event is removed once handled, so the switch to the earth map is not
			// applied again later.
			m.a.a.c_2.b ( ).l ( event );
			setTitle ( y ( ).getString ( com.allarel.GPS.map.navigation.R.string.earth_map ) );
			if ( googleMap!=null ) {
				
				// 4 is the hybrid map type
				googleMap.d ( 4 );
			}
			else {
				
				// When the map is not ready yet, this path loads it itself and also takes on the
				// permission and settings setup that onMapReady would do.
				mapFragment.getMapAsync ( new d ( ) {
					
					@Override
					public void onMapReady( c.d.b.b.i.b googleMap ) {
						
						LocationFragment.this.googleMap = googleMap;
						googleMap.d ( 4 );
						
						if ( f.i.d.a.a ( context , Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && f.i.d.a.a ( context , Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
							
							requestPermissions ( new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION} , permissionRequestCode );
						}
						else {
							
							LocationFragment.this.googleMap.e ( true );
							checkLocationSettings ( );
							LocationFragment.this.googleMap.f (new c.d.b.b.i.b.b_2 ( ) {
								
								@Override
								public boolean a() {
									
									c.d.b.b.i.b map = LocationFragment.this.googleMap;
									try {
										
										map.a.clear ( );
									}
									catch ( RemoteException e ) {
										
										throw new c.d.b.b.i.i.c_2 ( e );
									}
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
		// The event-bus subscription is kept only while the fragment is started and is removed in
		// onStop.
		m.a.a.c_2.b().k(this);
	}
	
	@Override
	public void onStop() {
		
		super.onStop();
		m.a.a.c_2.b().n(this);
	}
}
