/*
 * Seeds the clock table when a count query reports it empty. It builds one Clock for each time
 * zone ID known to the JVM and inserts them all through a single InsertClocksTask.
 */
package app.splash

import app.database.entity.Clock
import app.tracking.data.task.CountCallback
import app.tracking.data.task.InsertClocksTask
import com.allarel.GPS.map.navigation.activity.splash.SplashActivity
import java.util.ArrayList
import java.util.TimeZone

class TimeZoneSeeder constructor(private val activity: SplashActivity): CountCallback {
    override fun onResult(result: Int) {
        // Fills an empty clock table with one entry per available time zone
        if (result == 0) {
            val clocks: ArrayList<Clock> = ArrayList()
            val timeZones = TimeZone.getAvailableIDs()
            for (timezoneID in timeZones) clocks.add(Clock(null, timezoneID, 0))
            // Any non-zero count skips this, so the list is built only for an empty table.
            InsertClocksTask(clocks, activity.db.dao).execute()
        }
    }
}
