/*
 * Opens the clock row's popup menu, anchored on its more button. Choices from menu_clock_popup go
 * to a ClockMenuItemListener that gets the same adapter and holder.
 */
package app.home.grid

import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.allarel.GPS.map.navigation.R

class ClockPopupClickListener(
    private val adapter: ClockAdapter,
    private val holder: ClockAdapter.ClockViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val popup = PopupMenu(adapter.context, holder.moreButton)

        popup.inflate(R.menu.menu_clock_popup)

        popup.setOnMenuItemClickListener(ClockMenuItemListener(adapter, holder))

        popup.show()
    }
}
