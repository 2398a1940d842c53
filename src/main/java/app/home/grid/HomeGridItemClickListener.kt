/*
 * Passes a tap on a home grid cell to the adapter's listener with the cell's position, title and
 * search text.
 */
package app.home.grid

import android.view.View

class HomeGridItemClickListener(
    val kind: Int,
    val itemPosition: Int,
    val adapter: HomeGridAdapter
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Only kinds 0 and 1 are handled; both select the item
        if (kind != 0 && kind != 1) {
            throw NullPointerException()
        }
        // A null searchText goes out as an empty string.
        adapter.listener.onItemSelected(itemPosition, adapter.items[itemPosition].title,adapter.items[itemPosition].searchText ?: "")
    }
}
