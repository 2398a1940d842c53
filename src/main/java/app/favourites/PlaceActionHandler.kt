/*
 * Carries out the actions a user picks on a saved place: opening it, renaming, deleting and
 * sharing. It reaches the activity through the FavouritesObserver that created it. Renames open a
 * dialog whose cancel and submit buttons use DismissClickListener and SubmitClickListener, while
 * deletes run as a database task given only the place id.
 */
package app.favourites

import android.content.Intent
import android.widget.EditText
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.database.entity.Place
import app.favourites.adapter.PlacesAdapter
import app.map.listener.PlaceActionListener
import app.nearby.model.LabeledValue
import app.tracking.data.task.SetStatusTask
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.dialog.FavouriteBottomSheet
import org.greenrobot.eventbus.EventBus

class PlaceActionHandler(host: FavouritesObserver, places: List<Place>) : PlaceActionListener {

    val host: FavouritesObserver
    val places: List<Place>

    init {
        this.host = host
        this.places = places
    }

    override fun onPlaceClick(place: Place) {

        // Posted as a sticky event so a subscriber that registers after this call, such as one
        // created just after, still receives the latest value.
        EventBus.getDefault().postSticky(LabeledValue("SHOW_LOCATION", place))


        FavouriteBottomSheet().show(host.activity.supportFragmentManager, "")

    }

    override fun onRename(placeId: Int, locationName: String) {

        val activity = host.activity
        val dialogBuilder = AlertDialog.Builder(activity)

        val dialog = dialogBuilder.create()
        val inflater = activity.layoutInflater
        // Inflated with a null parent because the dialog, not a view group, hosts this layout.
        val dialogView = inflater.inflate(R.layout.track_name_update, null)

        val title = dialogView.findViewById(R.id.textView) as TextView

        title.text = activity.resources.getString(R.string.update_location_info)

        val userInput = dialogView.findViewById(R.id.edt_comment) as EditText

        userInput.hint = "Address"
        val submit = dialogView.findViewById(R.id.buttonSubmit) as Button
        val cancel = dialogView.findViewById(R.id.buttonCancel) as Button

        userInput.setText(locationName)

        // Cancel only closes the dialog; submit closes it only when the field is non-empty,
        // otherwise the dialog stays open.
        cancel.setOnClickListener(DismissClickListener(dialog))
        submit.setOnClickListener(SubmitClickListener(activity, userInput, placeId, dialog))

        // The view is attached after create() but before show(), which is when the dialog must
        // already have its content.
        dialog.setView(dialogView)
        dialog.show()
    }

    override fun onRemove(placeId: Int) {

        val activity = host.activity
        val db = activity.database
        val placeDao = db.dao

        // This method changes neither the list nor the adapter itself; it only runs the delete
        // task for this id and DAO.
        val task = SetStatusTask(placeId, placeDao, SetStatusTask.MODE_DELETE_PLACE)

        task.execute()
    }

    override fun onShare(place: Place) {

        val activity = host.activity
        // For example, latitude 51.5 and longitude -0.12 give a link ending in query=51.5,-0.12.
        val uri = "https://www.google.com/maps/search/?api=1&query=" + place.locationLat + "," + place.locationLon

        val address = activity.resources.getString(R.string.address)

        val shareBody = address + ": " + place.locationName + "\n\n" + uri
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"

        intent.putExtra(Intent.EXTRA_TEXT, shareBody)

        // If the chooser cannot be started, the failure is only logged and the user sees no
        // message.
        try {
            activity.startActivity(Intent.createChooser(intent, "Share Location"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBindBanner(holder: PlacesAdapter.BannerViewHolder) {

    }
}
