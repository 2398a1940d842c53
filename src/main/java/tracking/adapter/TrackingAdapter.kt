/*
 * Binds saved tracking records to a RecyclerView, showing each one as a row with place, date,
 * speeds, duration and distance, or, for any other view type, as a banner row that the listener
 * fills. Row clicks and a popup menu on each row send actions to the optional
 * TrackingActionListener. The menu's TrackingMenuListener reads this adapter's items and listener,
 * so both must match what is on screen.
 */
package tracking.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.database.entity.Tracking
import com.allarel.GPS.map.navigation.R

/**
 * items is read by position when binding and inside the click handlers, so every change to it
 * needs the matching notify call; a null listener makes every action do nothing.
 */
class TrackingAdapter(
    val context: Context, var items: MutableList<Tracking>,
    val listener: TrackingActionListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * onView only receives items whose trackingId is non-null.
     */
    interface TrackingActionListener {
        fun remove(trackingId: Int)
        fun onEdit(trackingId: Int, name: String)
        fun onView(item: Tracking, holder: RecyclerView.ViewHolder)
        fun bindBanner(holder: BannerHolder)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The row kind is chosen by holder class, so a holder of any other class is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TrackingHolder) {
            val tracking = items[position]
            holder.placeName.text = tracking.locationName
            // The date and the duration are shown through toString, so they appear in whatever
            // format those types print.
            holder.date.text = tracking.locationDate.toString()
            // Units are added as fixed text without conversion: an averageSpeed of 12.5 shows as
            // "12.5 km/h".
            holder.averageSpeed.text = "${tracking.averageSpeed} km/h"
            holder.duration.text = tracking.duration.toString()
            holder.maxSpeed.text = "${tracking.maxSpeed} km/h"
            holder.distance.text = "${tracking.distanceCovered} km"

            // Each click builds a new PopupMenu whose listener is bound to this holder, so the
            // chosen action uses the holder's position at the moment of selection.
            holder.optionsButton.setOnClickListener {
                PopupMenu(context, holder.optionsButton).apply {
                    inflate(R.menu.tracking_menu)
                    setOnMenuItemClickListener(TrackingMenuListener(this@TrackingAdapter, holder))
                    show()
                }
            }

            // The position is read again at click time because the row may have moved since it was
            // bound; a row being removed or laid out has no position, and rows whose trackingId is
            // null do not open the view.
            holder.itemView.setOnClickListener {
                if (holder.adapterPosition != RecyclerView.NO_POSITION && items[holder.adapterPosition].trackingId != null)
                    listener?.onView(items[holder.adapterPosition], holder)
            }
        } else if (holder is BannerHolder) {
            listener?.bindBanner(holder)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any viewType other than ITEM_VIEW_TYPE (0) inflates a banner row.
        if (viewType == TrackingHolder.ITEM_VIEW_TYPE) {
            val view = inflater.inflate(R.layout.tracking_single_item, parent, false)
            return TrackingHolder(view)
        } else {
            val view = inflater.inflate(R.layout.grid_banner_add, parent, false)
            return BannerHolder(view)
        }
    }

    class BannerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: LinearLayout = view.findViewById(R.id.banner_container_grid)
    }

    class TrackingHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            /**
             * Equal to RecyclerView's default item view type of 0.
             */
            const val ITEM_VIEW_TYPE = 0
        }

        val placeName: TextView = itemView.findViewById(R.id.tv_place_name)
        val distance: TextView = itemView.findViewById(R.id.tv_distance)
        val date: TextView = itemView.findViewById(R.id.tv_date)
        val duration: TextView = itemView.findViewById(R.id.tv_tracking_duration)
        val averageSpeed: TextView = itemView.findViewById(R.id.tv_average_speed)
        val maxSpeed: TextView = itemView.findViewById(R.id.tv_max_speed)
        val optionsButton: ImageView = itemView.findViewById(R.id.iv_option)
    }
}
