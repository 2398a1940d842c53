/*
 * Turns a clock-row popup choice into the matching listener callback. Unknown or null items do
 * nothing, and the click is always reported as handled.
 */
package app.home.grid

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.allarel.GPS.map.navigation.R

class ClockMenuItemListener(
    private val adapter: ClockAdapter,
    private val holder: ClockAdapter.ClockViewHolder
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem?): Boolean {

        when (item?.itemId) {

            R.id.action_default_first -> {
                // The Clock is read from the holder's current adapter position at click time, not
                // from the position it was bound at.
                val clock = adapter.items[holder.adapterPosition]
                adapter.listener.onDefaultFirst(clock)
            }

            R.id.action_default_second -> {
                val clock = adapter.items[holder.adapterPosition]
                adapter.listener.onDefaultSecond(clock)
            }

            R.id.action_delete -> {
                val clock = adapter.items[holder.adapterPosition]
                adapter.listener.onDelete(clock)
            }
        }

        return true
    }
}
