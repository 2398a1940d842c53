/*
 * Click handler that expands the timezone search field in AddClockActivity by setting its
 * iconified flag to false.
 */
package clock.listeners

import android.view.View
import androidx.appcompat.widget.SearchView
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.activity.clock.AddClockActivity

class SearchOpenListener(val activity: AddClockActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<SearchView>(R.id.search_timezones).isIconified = false
    }

}
