/*
 * Lists navigation-drawer entries, each showing a NearByModel's title and image. Each bound row
 * gets a DrawerItemClickListener holding this adapter and the bound position. That listener reads
 * the item back from items and acts on its title through the activity that activityRef holds.
 */
package app.home.grid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.dialog.ActivityRef
import app.nearby.model.NearByModel
import com.allarel.GPS.map.navigation.R

class DrawerAdapter(
    var items: ArrayList<NearByModel>,
    var context: Context,
    var activityRef: ActivityRef
) : RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawerViewHolder {
        val view = inflater.inflate(R.layout.custom_drawer_item, parent, false)
        return DrawerViewHolder(view)
    }

    override fun onBindViewHolder(holder: DrawerViewHolder, position: Int) {
        // The click listener keeps this bound position, so it points at the right item only until
        // items changes and the row is bound again.
        val currentItem = items[position]

        holder.nameText.text = currentItem.title
        // image is used as a drawable resource id.
        holder.iconView.setImageResource(currentItem.image)

        // Click listener
        holder.itemView.setOnClickListener(
            DrawerItemClickListener(this, position)
        )
    }

    class DrawerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val nameText: TextView = itemView.findViewById(R.id.drawer_itemName)
        val iconView: ImageView = itemView.findViewById(R.id.drawer_icon)
    }
}
