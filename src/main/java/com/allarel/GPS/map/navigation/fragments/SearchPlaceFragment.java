/*
 * Shows the maps web page in a WebView, with the host MainActivity's up arrow on and a custom-font
 * title, and turns the arrow off again on back. onCreate installs the back handler, and
 * onCreateView builds the view once and starts the page load. The up arrow in
 * onOptionsItemSelected leads into the same back handling.
 */
package com.allarel.GPS.map.navigation.fragments;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.allarel.GPS.map.navigation.R;
import com.allarel.GPS.map.navigation.activity.MainActivity;

import androidx.activity.OnBackPressedCallback;

public class SearchPlaceFragment extends Fragment
{
	public WebView              webView;
	public              View    rootView;
	
	@Override
	public void onCreate( @Nullable Bundle savedInstanceState ) {
		
		super.onCreate ( savedInstanceState );
		
		// Back handler that turns itself off, pops the activity's back stack and clears the
		// home-as-up arrow.
		OnBackPressedCallback backCallback = new OnBackPressedCallback ( true ) {
			
			@Override
			public void handleOnBackPressed() {
				
				setEnabled ( false );
				getActivity ( ).getSupportFragmentManager ( ).popBackStack ( );
				( ( MainActivity ) getActivity ( ) ).setHomeAsUp ( false );
			}
		};
		
		// Tied to this fragment's lifecycle, so the handler goes away with the fragment.
		getActivity ( ).getOnBackPressedDispatcher ( ).addCallback ( this , backCallback );
		backCallback.setEnabled ( true );
	}
	
	@Override
	public View onCreateView( @NonNull LayoutInflater inflater , @Nullable ViewGroup container , @Nullable Bundle savedInstanceState ) {
		
		// The view and the page load happen once; later calls return the same view without
		// reloading.
		if ( rootView==null ) {
			
			rootView = inflater.inflate ( R.layout.place_search_fragment , container , false );
			( ( MainActivity ) getActivity ( ) ).setHomeAsUp ( true );
			setHasOptionsMenu ( true );
			
			webView = rootView.findViewById ( R.id.wv_place_search );
			Spannable spannable = new SpannableString ( getString ( R.string.find_address ) );
			spannable.setSpan ( new TypefaceSpan ( "quicksand_regular.ttf" ) , 0 , spannable.length ( ) ,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
			
			( ( MainActivity ) getActivity ( ) ).getSupportActionBar ( ).setTitle ( spannable );
			// Set before loadUrl so the page's scripts run from the first load.
			webView.getSettings ( ).setJavaScriptEnabled ( true );
			webView.loadUrl ( "https://www.google.com/maps" );
		}
		return rootView;
	}
	
	@Override
	public boolean onOptionsItemSelected( @NonNull MenuItem item ) {
		
		int itemId = item.getItemId ( );
		
		if ( itemId == android.R.id.home ) {
			
			// Routes to the activity's back handling, which reaches the callback from onCreate
			// while it is enabled.
			getActivity ( ).onBackPressed ( );
			return true;
		}
		return false;
	}
}
