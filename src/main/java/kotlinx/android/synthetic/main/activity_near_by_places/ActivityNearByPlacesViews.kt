package kotlinx.android.synthetic.main.activity_near_by_places

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.allarel.GPS.map.navigation.R

// The views of layout activity_near_by_places that NearByPlaces reads by their ids.

val Activity.gridView_nearby: RecyclerView get() = findViewById(R.id.gridView_nearby)
