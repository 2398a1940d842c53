/*
 * Click handler that expands the NearByPlaces search_nearby SearchView by clearing its iconified
 * state, which opens the text field.
 */
package app.ads.dialog

import android.view.View
import androidx.appcompat.widget.SearchView
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.activity.NearByPlaces

class SearchClickListener(private val activity: NearByPlaces)
  : View.OnClickListener {
  override fun onClick(view: View) {
    val searchView = activity.findViewById<SearchView>(R.id.search_nearby)
    searchView.setIconified(false)
  }
}
