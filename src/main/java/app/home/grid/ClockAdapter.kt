/*
 * Shows a list of Clock entries as rows, each with a ticking digital watch set to its time zone.
 * Binding fills in the zone name, gives each holder a single Handler, clears any pending ticks and
 * posts a ClockTimeUpdater that re-posts itself every second. The more button opens a popup whose
 * choices reach the listener with the row's Clock. When a cached row is attached to the window
 * again, its tick restarts.
 */
package app.home.grid

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.entity.Clock
import com.allarel.GPS.map.navigation.R
import io.github.deweyreed.digitalwatchview.DigitalWatchView

class ClockAdapter(
    var items: ArrayList<Clock>,
    var context: Context,
    var listener: ClockActionListener
) : RecyclerView.Adapter<ClockAdapter.ClockViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClockViewHolder {
        val view = inflater.inflate(R.layout.item_clock, parent, false)
        return ClockViewHolder(view)
    }

    override fun onBindViewHolder(holder: ClockViewHolder, position: Int) {

        holder.watchView.setBlinkColons(true)

        val clockItem = items[position]
        holder.nameText.text = clockItem.timeZone

        // The run block runs only when handler is null, so a holder creates its Handler once and
        // reuses it. An existing Handler first drops the ticks queued by its previous binding, so
        // an updater for the old Clock stops writing into this row.
        holder.handler?.removeCallbacksAndMessages(null)
            ?: run { holder.handler = Handler()
        }

        holder.moreButton.setOnClickListener(ClockPopupClickListener(this, holder))

        // The first tick comes after 10 ms; every later tick is posted by the updater itself.
        holder.handler?.postDelayed(ClockTimeUpdater(clockItem, holder), 10)
    }

    // A row taken back from the view cache is not bound again, so its stopped clock starts here.
    override fun onViewAttachedToWindow(holder: ClockViewHolder) {
        holder.handler?.removeCallbacksAndMessages(null)
        if (holder.adapterPosition != RecyclerView.NO_POSITION) holder.handler?.post(ClockTimeUpdater(items[holder.adapterPosition], holder))
    }



    class ClockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var handler: Handler?=null
        val dateText: TextView = itemView.findViewById(R.id.tv_date)
        val timeFormatText: TextView = itemView.findViewById(R.id.tv_time_format)
        val nameText: TextView = itemView.findViewById(R.id.tv_name)
        val watchView: DigitalWatchView = itemView.findViewById(R.id.digitalWatchView)
        val moreButton: ImageView = itemView.findViewById(R.id.iv_more_clock)
    }
}
