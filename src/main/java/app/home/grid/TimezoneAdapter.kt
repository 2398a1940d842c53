/*
 * Shows Clock entries as selectable time-zone rows, each with a name and a checkbox. The checkbox
 * state comes from the Clock's checked flag. The checkbox and the whole row each get their own
 * TimezoneCheckClickListener. The two are told apart by the first argument, 0 or 1, and also
 * receive the position, this adapter, the holder and the Clock. @JvmField exposes items, listener
 * and checkBox to Java callers as plain fields.
 */
package app.home.grid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.entity.Clock
import com.allarel.GPS.map.navigation.R
import unnamed.TimezoneCheckClickListener

class TimezoneAdapter(
    @JvmField var items: ArrayList<Clock>,
    var context: Context,
    @JvmField var listener: TimezoneSelectListener
) : RecyclerView.Adapter<TimezoneAdapter.TimezoneViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimezoneViewHolder {
        val view = inflater.inflate(R.layout.timezone_single, parent, false)
        return TimezoneViewHolder(view)
    }

    override fun onBindViewHolder(holder: TimezoneViewHolder, position: Int) {
        val item = items[position]

        holder.timezoneName.text = item.timeZone
        // Only a checked value of 1 shows as checked; any other value shows unchecked.
        holder.checkBox.isChecked = (item.checked == 1)

        // Checkbox click
        holder.checkBox.setOnClickListener(TimezoneCheckClickListener(0, position, this, holder, item))

        // Whole view click
        holder.itemView.setOnClickListener(TimezoneCheckClickListener(1, position, this, holder, item))
    }

    class TimezoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timezoneName: TextView = itemView.findViewById(R.id.tv_timeZone)
        @JvmField val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
    }

    interface TimezoneSelectListener {
        /**
         * isChecked is an Int, in the same form as the Clock's checked flag.
         */
        fun onTimezoneChecked(id: Int, isChecked: Int, position: Int)
    }
}
