/*
 * Mirrors a timezone row toggle into the activity's in-memory clock list, then saves the flag with
 * a background task.
 */
package clock.listeners

import app.database.entity.Clock
import app.home.grid.TimezoneAdapter
import app.tracking.data.task.SetClockFlagTask
import com.allarel.GPS.map.navigation.activity.clock.AddClockActivity

class TimezoneToggleListener(val owner:AddClockActivity,val zones: MutableList<Clock>):TimezoneAdapter.TimezoneSelectListener {
    override fun onTimezoneChecked(id: Int, isChecked: Int, position: Int) {
        if (isChecked==1)
            // Throws if allClocks is null or if no clock has this id.
            owner.allClocks!!.first { it.clockId == id }.checked=1
        else
            owner.allClocks!!.first { it.clockId == id }.checked=0
        SetClockFlagTask(id,owner.database.dao,isChecked).execute()
    }

}
