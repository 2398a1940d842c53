/*
 * Shows saved places in a RecyclerView, one row each with name, date and time. It routes row taps
 * and overflow-menu choices to a PlaceActionListener. The places list is public and is replaced or
 * refilled from outside, after which callers must notify the adapter. getItemViewType reports the
 * place type for every position.
 */
package app.favourites.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.entity.Place
import app.map.listener.PlaceActionListener
import com.allarel.GPS.map.navigation.R
import androidx.appcompat.widget.PopupMenu

class PlacesAdapter(private var context: Context, places: MutableList<Place>, listener: PlaceActionListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater
    /**
     * Read on every count and bind, so whatever list is assigned here, or its contents after a
     * change, is what the rows show.
     */
    var places: MutableList<Place>
    /**
     * Nullable, but binding and clicks use it with !!, so it must be set before rows are bound or
     * tapped.
     */
    var listener: PlaceActionListener?

    init {
        this.places = places
        this.listener = listener
        inflater = LayoutInflater.from(context)
    }

    override fun getItemCount(): Int {
        return places.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        if (viewHolder is PlaceViewHolder) {
            val place = places[position]
            viewHolder.placeName.text = place.locationName
            viewHolder.date.text = place.locationDate
            viewHolder.time.text = place.locationTime

            // The handler captures the position at bind time and fetches the place at that index
            // when the row is clicked.
            viewHolder.itemView.setOnClickListener { listener!!.onPlaceClick(places[position]) }
            viewHolder.moreButton.setOnClickListener {
                // A new popup is built on each tap, anchored to the row's more button. Its menu
                // listener gets this adapter and holder so it can find the place when an item is
                // chosen.
                val popup = PopupMenu(context, viewHolder.moreButton)
                popup.inflate(R.menu.location_overflow_menu)
                popup.setOnMenuItemClickListener(PlaceMenuListener(this@PlacesAdapter, viewHolder))
                popup.show()
            }

        } else if (viewHolder is BannerViewHolder) {
            // Banner rows are bound entirely by the listener.
            listener!!.onBindBanner(viewHolder)

        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the banner type produces a place row, so a holder is always
        // returned.
        return when (viewType) {
            PlaceViewHolder.TYPE_PLACE -> {
                val view = inflater.inflate(R.layout.favourite_single, viewGroup, false)
                PlaceViewHolder(view)
            }
            TYPE_BANNER -> {
                val view = inflater.inflate(R.layout.grid_banner_add, viewGroup, false)
                BannerViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.favourite_single, viewGroup, false)
                PlaceViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports TYPE_PLACE, whose value is 0.
        return PlaceViewHolder.TYPE_PLACE

    }

    class PlaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val placeName: TextView
        val date: TextView
        val time: TextView
        val moreButton: ImageView

        init {
            placeName = itemView.findViewById(R.id.tvlocationname)
            date = itemView.findViewById(R.id.tvdate)
            time = itemView.findViewById(R.id.tvtime)
            moreButton = itemView.findViewById(R.id.iv_more)

        }

        companion object {
            val TYPE_PLACE = 0
        }
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById(R.id.banner_container_grid) as LinearLayout
        }
    }


    companion object {

        /**
         * Kept distinct from TYPE_PLACE (0) so onCreateViewHolder can tell banner rows from place
         * rows.
         */
        private val TYPE_BANNER = 1
    }


}
