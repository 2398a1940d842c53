/*
 * Each property calls findViewById anew on every read, so nothing is cached; if the Activity's
 * current layout lacks the id, the null result fails the non-null type when read.
 */
package kotlinx.android.synthetic.main.activity_speedometer

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.allarel.GPS.map.navigation.R
import com.github.lzyzsd.circleprogress.ArcProgress

// The views of layout activity_speedometer that SpeedometerActivity reads by their ids.

val Activity.tv_avg_speed: TextView get() = findViewById(R.id.tv_avg_speed)
val Activity.tv_max_speed: TextView get() = findViewById(R.id.tv_max_speed)
val Activity.tv_distance: TextView get() = findViewById(R.id.tv_distance)
val Activity.tv_duration: TextView get() = findViewById(R.id.tv_duration)
val Activity.arc_progress: ArcProgress get() = findViewById(R.id.arc_progress)
val Activity.request_location_updates_button: Button get() = findViewById(R.id.request_location_updates_button)
