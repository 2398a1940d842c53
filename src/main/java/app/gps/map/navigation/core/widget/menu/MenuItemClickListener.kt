package app.gps.map.navigation.core.widget.menu

import com.allarel.GPS.map.navigation.w9jds.FloatingActionMenu
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Told when an item of a FloatingActionMenu is tapped: the menu, the item's index among the
 * menu's items and the item's button.
 */
interface MenuItemClickListener {
    fun onMenuItemClick(menu: FloatingActionMenu?, index: Int, view: FloatingActionButton?)
}
