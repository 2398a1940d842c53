/*
 * Handles world clock list actions: removing a clock marks it unchecked in the database, and
 * choosing a default first or second clock stores its time zone in app preferences and marks the
 * activity's result as changed.
 */
package clock.listeners

import app.database.entity.Clock
import app.home.grid.ClockActionListener
import app.tracking.data.task.SetStatusTask
import com.allarel.GPS.map.navigation.activity.clock.WorldClocksActivity

class WorldClockActionListener(val owner: WorldClocksActivity,val zones:MutableList<Clock>):
    ClockActionListener {
    /**
     * The clock is unchecked through a background task; clockId must be non-null or this call throws.
     */
    override fun onDelete(clock: Clock) {
        SetStatusTask(clock.clockId!!, owner.database.dao, SetStatusTask.MODE_UNCHECK_CLOCK).execute()
    }

    override fun onDefaultFirst(clock:Clock){
        owner.resultChanged=true
        owner.appPreferences.editor.putString("DEFAULT_FIRST",clock.timeZone)
        owner.appPreferences.editor.commit()
        // Only the first default records that the user picked it; choosing the second default sets
        // no such flag.
        owner.appPreferences.editor.putBoolean("IS_DEFAULT_FIRST_BY_USER",true)
        owner.appPreferences.editor.commit()
    }

    override fun onDefaultSecond(clock:Clock){
        owner.resultChanged=true
        owner.appPreferences.editor.putString("DEFAULT_SECOND",clock.timeZone)
        owner.appPreferences.editor.commit()
    }

}
