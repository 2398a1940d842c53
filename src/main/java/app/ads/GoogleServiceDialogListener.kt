package app.ads

import android.content.DialogInterface
import com.allarel.GPS.map.navigation.Utils
import com.allarel.GPS.map.navigation.activity.MainActivity
import kotlin.jvm.internal.Ref

class GoogleServiceDialogListener(
  private val activity: Utils.NavigationMarker, 
  private val state: Ref.BooleanRef) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    val callback = activity as MainActivity.GoogleServiceCallback
    if (state.element) {
      callback.activity.preferences.editor.putBoolean("IS_GOOGLE_SERVICE_DIALOG_SHOWN", true)
      callback.activity.preferences.editor.commit()
    }
    dialog.dismiss()
  }
}
