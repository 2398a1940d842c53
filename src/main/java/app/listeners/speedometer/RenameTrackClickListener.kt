/*
 * Submit handler for the rename-track dialog. Non-empty text starts an UpdateTrackingNameTask with
 * the track id, the activity's DAO and the new name, then closes the dialog.
 */
package app.listeners.speedometer

import android.view.View
import android.widget.EditText
import app.tracking.data.task.UpdateTrackingNameTask
import com.allarel.GPS.map.navigation.activity.speedometer.TrackingHistoryActivity
import androidx.appcompat.app.AlertDialog

class RenameTrackClickListener(private val activity: TrackingHistoryActivity, 
                               private val editText: EditText, 
                               private val trackingId: Int, 
                               private val dialog: AlertDialog) : View.OnClickListener {
  override fun onClick(view: View) {
    // Empty input shows an error on the field and keeps the dialog open. Text made only of spaces
    // counts as non-empty and is accepted.
    if (editText.text.isNotEmpty()) {
      UpdateTrackingNameTask(trackingId, 
        activity.db.dao, editText.text.toString()).execute()
      dialog.dismiss()
    } else {
      editText.error = "Field Required"
    }
  }
}
