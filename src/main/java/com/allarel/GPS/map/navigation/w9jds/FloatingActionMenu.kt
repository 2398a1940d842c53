package com.allarel.GPS.map.navigation.w9jds

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.gps.map.navigation.core.widget.menu.MenuItemClickListener
import com.allarel.GPS.map.navigation.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * A speed-dial of floating action buttons. The FloatingActionButtons declared inside it in the
 * layout are its items; they stay hidden until the main button, added below them, opens the menu.
 * Tapping an item closes the menu and tells every listener in clickListeners which item it was.
 */
class FloatingActionMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val clickListeners: MutableList<MenuItemClickListener> = ArrayList()
    private val items: MutableList<FloatingActionButton> = ArrayList()
    val menuButton = FloatingActionButton(context)

    private var isOpen = false

    init {
        orientation = VERTICAL
        gravity = Gravity.END or Gravity.BOTTOM
        menuButton.setImageResource(R.drawable.ic_fab_menu)
        menuButton.contentDescription = context.getString(R.string.favourite_add_menu)
        menuButton.setOnClickListener { setOpen(!isOpen) }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is FloatingActionButton) {
                val index = items.size
                items.add(child)
                child.visibility = View.GONE
                child.setOnClickListener { onItemClick(index, child) }
            }
        }
        addView(menuButton)
    }

    private fun setOpen(open: Boolean) {
        isOpen = open
        for (item in items) {
            item.visibility = if (open) View.VISIBLE else View.GONE
        }
        // The plus sign turns into a cross while the menu is open.
        menuButton.rotation = if (open) 45f else 0f
    }

    private fun onItemClick(index: Int, fab: FloatingActionButton) {
        setOpen(false)
        for (listener in clickListeners) {
            listener.onMenuItemClick(this, index, fab)
        }
    }
}
