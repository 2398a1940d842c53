/*
 * Handles the rename dialog's submit button. A non-empty name is saved for the place id through a
 * database task and the dialog closes; an empty name leaves the dialog open with an error on the
 * field.
 */
package app.favourites

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.tracking.data.task.UpdatePlaceNameTask
import com.allarel.GPS.map.navigation.activity.favouriteplaces.FavouritePlacesActivity

class SubmitClickListener(private val activity: FavouritePlacesActivity, private val input: EditText, private val placeId: Int, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {

        // Only emptiness is checked, so a name made of spaces is accepted.
        if (input.text.isNotEmpty()) {
            val db = activity.database
            val placeDao = db.dao
            val locationName = input.text.toString()
            (UpdatePlaceNameTask(placeId, placeDao, locationName)).execute()
            dialog.dismiss()
        } else {
            input.error = "Field Required"
        }
    }
}
