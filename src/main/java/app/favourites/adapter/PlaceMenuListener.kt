/*
 * Handles an overflow-menu choice for one place row. It looks up the row's place through the
 * holder's adapter position and passes remove, rename or share to the adapter's action listener.
 * Every click is reported as handled.
 */
package app.favourites.adapter

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.allarel.GPS.map.navigation.R

class PlaceMenuListener(private val adapter: PlacesAdapter, private val holder: PlacesAdapter.PlaceViewHolder) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {

        val id = menuItem?.itemId

        when {
            id != null && id == R.id.action_remove -> {

                // The position is read when the item is chosen, not when the row was bound, so it
                // matches the row's current index in the list.
                val place = adapter.places[holder.adapterPosition]
                val placeId = place.locationId
                // Places without an id are skipped for remove and rename, which both need it;
                // share passes the whole place and makes no such check.
                if (placeId != null) {
                    adapter.listener!!.onRemove(placeId)
                }
            }
            id != null && id == R.id.action_rename -> {

                val place = adapter.places[holder.adapterPosition]
                val placeId = place.locationId
                if (placeId != null) {
                    adapter.listener!!.onRename(placeId, adapter.places[holder.adapterPosition].locationName!!)
                }

            }
            id != null && id == R.id.action_share -> adapter.listener!!.onShare(adapter.places[holder.adapterPosition])
        }
        // Returning true even for unmatched items marks every menu click as consumed.
        return true
    }
}
