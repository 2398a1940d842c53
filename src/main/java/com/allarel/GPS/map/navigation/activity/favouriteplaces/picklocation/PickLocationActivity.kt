/*
 * Shows a map for choosing a location and returns the chosen coordinates to the caller. The
 * starting coordinates arrive as LATITUDE and LONGITUDE extras and are stored in the public
 * fields. The map fragment is then given a PickLocationMapReadyCallback built with this activity.
 * When the button is tapped, whatever latitude and longitude hold at that moment are sent back
 * with RESULT_OK, and the activity finishes.
 */
package com.allarel.GPS.map.navigation.activity.favouriteplaces.picklocation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TypefaceSpan
import android.view.MenuItem
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.map.pick.PickLocationMapReadyCallback
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment

class PickLocationActivity : AppCompatActivity(){

    /**
     * These fields are public and mutable, so any code holding this activity, including the map
     * callback, can change them before the button sends them.
     */
    var latitude = 0.0
    var longitude = 0.0
    /**
     * This field is lateinit, so reading it before anything assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var googleMap: GoogleMap

    override fun attachBaseContext(newBase: Context?) {
        // The locale-adjusted context must be in place before any resources are loaded, which is
        // why it is applied here rather than in onCreate; a null context is passed through
        // unchanged.
        super.attachBaseContext(if (newBase != null) Utils.updateBaseContextLocale(newBase) else null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setAppLocale(this)
        setContentView(R.layout.activity_pick_location)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val title = SpannableString(resources.getString(R.string.choose_location))
        val font = TypefaceSpan("quicksand_regular.ttf")
        title.setSpan(font, 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        supportActionBar?.title = title

        val bundle = intent.extras
        // The `!!` throws NullPointerException if the activity starts with no extras at all. If
        // extras exist but a key is missing, getDouble returns 0.0.
        latitude = bundle!!.getDouble("LATITUDE")
        longitude = bundle.getDouble("LONGITUDE")

        val fragment = supportFragmentManager.findFragmentById(R.id.pick_location_map) as SupportMapFragment
        fragment.getMapAsync(PickLocationMapReadyCallback(this))

        val btnPickLocation: Button = findViewById(R.id.btn_pick_location)
        btnPickLocation.setOnClickListener {
            val result = Intent()
            // The result uses the same LATITUDE and LONGITUDE keys as the incoming extras, so the
            // caller reads it the same way it wrote the request.
            result.putExtra("LATITUDE", latitude)
            result.putExtra("LONGITUDE", longitude)
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home ->{
                // go back
                onBackPressedDispatcher.onBackPressed()
                // Returning true marks the Up press as handled, so the superclass never sees it.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
