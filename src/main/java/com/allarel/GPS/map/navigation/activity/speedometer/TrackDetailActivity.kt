/*
 * Shows the statistics of one recorded track and a map for it. Values are read only when the
 * launching Intent carries a TRACK_NAME extra. In that case distance, duration, average speed, max
 * speed and name are written into their TextViews, and the track's coordinates are stored in the
 * public latitude and longitude fields. The map fragment then receives a TrackDetailMapCallback
 * built with this activity.
 */
package com.allarel.GPS.map.navigation.activity.speedometer

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TypefaceSpan
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.listeners.speedometer.TrackDetailMapCallback
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils
import com.google.android.gms.maps.SupportMapFragment

class TrackDetailActivity : AppCompatActivity(){

    /**
     * If TRACK_NAME is absent, these fields keep their default of 0.0.
     */
    var latitude = 0.0
    var longitude = 0.0

    override fun attachBaseContext(newBase: Context?) {
        // The base context is wrapped before resources are resolved, so strings load in the locale
        // chosen by Utils.updateBaseContextLocale.
        super.attachBaseContext(if (newBase != null) Utils.updateBaseContextLocale(newBase) else null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setAppLocale(this)
        setContentView(R.layout.activity_track_detail)
        val title = SpannableString(resources.getString(R.string.track_detail))
        val font = TypefaceSpan("quicksand_regular.ttf")
        title.setSpan(font, 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        supportActionBar?.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val bundle = intent.extras
        // All the other keys are read only when TRACK_NAME is present. With no extras, or no
        // TRACK_NAME, the labels keep their layout text.
        if( bundle != null && bundle.containsKey("TRACK_NAME") ) {
            val tvDistance: TextView  = findViewById(R.id.tv_distance)
            // DISTANCE is shown raw through Double.toString, so a value of 3.5 appears as "3.5"
            // with no rounding or unit.
            tvDistance.text =bundle.getDouble("DISTANCE").toString()

            val tvDuration: TextView  = findViewById(R.id.tv_duration)
            tvDuration.text =bundle.getString("DURATION")

            val tvAvgSpeed: TextView  = findViewById(R.id.tv_avg_speed)
            // SPEED and MAX_SPEED are read as Int. A missing key yields 0, which is displayed as
            // "0".
            tvAvgSpeed.text =bundle.getInt("SPEED").toString()

            val tvMaxSpeed: TextView  = findViewById(R.id.tv_max_speed)
            tvMaxSpeed.text =bundle.getInt("MAX_SPEED").toString()

            val tvTrackName: TextView  = findViewById(R.id.tv_track_name)
            tvTrackName.text =bundle.getString("TRACK_NAME").toString()
            // These are assigned before getMapAsync is called below, so the map callback, which
            // runs later, sees the track's coordinates rather than 0.0.
            latitude = bundle.getDouble("LATITUDE")
            longitude = bundle.getDouble("LONGITUDE")
        }

        val fragment = supportFragmentManager.findFragmentById(R.id.speedometer_map) as SupportMapFragment
        fragment.getMapAsync(TrackDetailMapCallback(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home ->{
                // go back
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
