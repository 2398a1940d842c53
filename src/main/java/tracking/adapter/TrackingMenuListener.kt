package tracking.adapter

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.allarel.GPS.map.navigation.R

class TrackingMenuListener(val adapter: TrackingAdapter, val holder: TrackingAdapter.TrackingHolder) :
    PopupMenu.OnMenuItemClickListener {
    /**
     * Each action reads the holder's current position and skips items whose trackingId is null,
     * because the listener callbacks take a non-null id; a row without a position does nothing.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return true
        when (item?.itemId) {
            R.id.action_remove -> {
                if (adapter.items[holder.adapterPosition].trackingId != null)
                    adapter.listener?.remove(adapter.items[holder.adapterPosition].trackingId!!)
            }
            R.id.action_edit -> {
                if (adapter.items[holder.adapterPosition].trackingId != null) {
                    val tracking = adapter.items[holder.adapterPosition]
                    tracking.trackingId?.let { adapter.listener?.onEdit(it, tracking.locationName) }
                }
            }
            R.id.action_view -> {
                if (adapter.items[holder.adapterPosition].trackingId != null)
                    adapter.listener?.onView(
                        adapter.items[holder.adapterPosition],
                        holder
                    )
            }
        }
        // Returning true marks the click as handled for every menu item, including unknown ids.
        return true
    }
}
