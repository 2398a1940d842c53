/*
 * Hides the activity's action menu while the list scrolls down and brings it back when it scrolls
 * up, by animating its vertical translation.
 */
package app.favourites

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.activity.favouriteplaces.FavouritePlacesActivity

class ScrollListener(private val activity: FavouritePlacesActivity) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A negative dy means an upward scroll; translating to 0 returns the menu to its laid-out
        // position, and a dy of 0 starts no animation.
        if (dy < 0) {
            activity.getViewById(R.id.action_menu).animate().translationY(0f).setInterpolator(DecelerateInterpolator(2f)).start()
        } else if (dy > 0) {
            // Moving down by the menu's own height puts it fully below its position; for example,
            // a 56-pixel menu moves 56 pixels.
            activity.getViewById(R.id.action_menu).animate().translationY(activity.getViewById(R.id.action_menu).height.toFloat()).setInterpolator(AccelerateInterpolator(2f)).start()
        }
    }
}
