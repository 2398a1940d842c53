/*
 * Shows or hides the add-clock floating button as a list scrolls: scrolling up (negative dy) shows
 * it, scrolling down (positive dy) hides it.
 */
package clock.listeners

import androidx.recyclerview.widget.RecyclerView
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.activity.clock.WorldClocksActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FabScrollListener(val activity: WorldClocksActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A dy of zero changes nothing, and the isShown checks skip the call when the button is
        // already in the wanted state.
        if (dy < 0 && !activity.findViewById<FloatingActionButton>(R.id.fab_add_clock).isShown) {
            activity.findViewById<FloatingActionButton>(R.id.fab_add_clock).show()
        } else if (dy > 0 && activity.findViewById<FloatingActionButton>(R.id.fab_add_clock).isShown) {
            activity.findViewById<FloatingActionButton>(R.id.fab_add_clock).hide()
        }
    }
}
