package kotlinx.android.synthetic.main.activity_favourite_places

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.w9jds.FloatingActionMenu

// The views of layout activity_favourite_places that FavouritePlacesActivity reads by their ids.

val Activity.rv_favourite_places: RecyclerView get() = findViewById(R.id.rv_favourite_places)
val Activity.action_menu: FloatingActionMenu get() = findViewById(R.id.action_menu)
