/*
 * Handles the actions that the tracking history list raises for a row. Edit builds a custom
 * dialog: its cancel button closes it, and its submit button passes the field, id and dialog to
 * RenameTrackClickListener. View opens TrackDetailActivity with the track's fields as extras.
 * Remove runs SetStatusTask in delete mode, and banner binding does nothing.
 */
package app.listeners.speedometer

import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.util.Pair
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.database.entity.Tracking
import app.tracking.data.task.SetStatusTask
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.activity.speedometer.TrackDetailActivity
import com.allarel.GPS.map.navigation.activity.speedometer.TrackingHistoryActivity
import androidx.appcompat.app.AlertDialog
import tracking.adapter.TrackingAdapter

class TrackingHistoryItemCallback(
  private val activity: TrackingHistoryActivity,
  private val tracks: List<Tracking>) : TrackingAdapter.TrackingActionListener {
  override fun onEdit(
    trackingId: Int,
    trackName: String) {
    val builder = AlertDialog.Builder(activity)
    // The dialog is built before its custom view is attached. setView has to run before show() for
    // the layout to appear.
    val dialog = builder.create()
    val inflater = activity.layoutInflater
    val dialogView = inflater.inflate(R.layout.track_name_update, null)
    val trackNameView = dialogView.findViewById<EditText>(R.id.edt_comment)
    val submit = dialogView.findViewById<Button>(R.id.buttonSubmit)
    val cancel = dialogView.findViewById<Button>(R.id.buttonCancel)
    // Fills the field with the current name so the user starts from the existing value.
    trackNameView.setText(trackName)
    cancel.setOnClickListener(DismissDialogClickListener(dialog))
    submit.setOnClickListener(RenameTrackClickListener(
      activity, trackNameView, trackingId, dialog))
    // attach the custom layout to the dialog
    dialog.setView(dialogView)
    dialog.show()
  }

  override fun onView(track: Tracking, holder: RecyclerView.ViewHolder) {
    val intent = Intent(activity, TrackDetailActivity::class.java)
    // The track's fields go to the detail screen as extras under these keys. LATITUDE and
    // LONGITUDE carry the track's coordinates.
    intent.putExtra("TRACK_NAME", track.locationName)
    intent.putExtra("LATITUDE", track.locationLat)
    intent.putExtra("LONGITUDE", track.locationLon)
    intent.putExtra("DURATION", track.duration)
    intent.putExtra("DISTANCE", track.distanceCovered)
    intent.putExtra("SPEED", track.averageSpeed)
    intent.putExtra("MAX_SPEED", track.maxSpeed)
    // Scene transitions need API 21. Older devices start the detail screen without a
    // shared-element animation.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      val name = activity.resources.getString(R.string.tracking_name)
      val distance = activity.resources.getString(R.string.distance)
      val duration = activity.resources.getString(R.string.tracking_duration)
      val maxSpeed = activity.resources.getString(R.string.max_speed)
      val avgSpeed = activity.resources.getString(R.string.avg_speed)
      // The cast assumes the row's holder is a TrackingHolder; any other holder type throws
      // ClassCastException.
      val trackHolder = holder as TrackingAdapter.TrackingHolder
      // Each Pair links a row view to a transition name taken from string resources. Views on the
      // detail screen with the same names animate from the row.
      val options = ActivityOptions.makeSceneTransitionAnimation(activity,
        Pair.create(trackHolder.placeName, name), 
        Pair.create(trackHolder.distance, distance), 
        Pair.create(trackHolder.duration, duration), 
        Pair.create(trackHolder.maxSpeed, maxSpeed), 
        Pair.create(trackHolder.averageSpeed, avgSpeed))
      activity.startActivity(intent, options.toBundle())
    } else {
      activity.startActivity(intent)
    }
  }

  override fun remove(trackingId: Int) {
    // Deletion goes through SetStatusTask with the activity's DAO and the MODE_DELETE_TRACKING
    // mode.
    SetStatusTask(trackingId, activity.db.dao,
      SetStatusTask.MODE_DELETE_TRACKING).execute()
  }

  /**
   * Banner rows get no binding from this callback.
   */
  override fun bindBanner(banner: TrackingAdapter.BannerHolder) { }

}
