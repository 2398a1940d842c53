package app.home.grid

import android.view.View

class TimezoneItemClickListener(
    val kind: Int,
    val itemPosition: Int,
    val target: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Only kinds 0 and 1 are handled; both select the item
        if (kind != 0 && kind != 1) {
            throw NullPointerException()
        }
        val adapter = target as HomeGridAdapter
        adapter.listener.onItemSelected(itemPosition, adapter.items[itemPosition].title,adapter.items[itemPosition].searchText ?: "")
    }
}
