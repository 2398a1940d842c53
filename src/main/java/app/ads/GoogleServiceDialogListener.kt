/*
 * Button handler for the Google services dialog. If the shared don't-show-again flag is true at
 * click time, it saves IS_GOOGLE_SERVICE_DIALOG_SHOWN as true, and it always dismisses the dialog.
 */
package app.ads

import android.content.DialogInterface
import com.allarel.GPS.map.navigation.activity.MainActivity
import kotlin.jvm.internal.Ref

class GoogleServiceDialogListener(
  private val callback: MainActivity.GoogleServiceCallback, 
  private val dontShowAgain: Ref.BooleanRef) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    // The flag is read from the mutable holder when the click happens, so changes made after this
    // listener was built are seen.
    if (dontShowAgain.element) {
      callback.activity.preferences.editor.putBoolean("IS_GOOGLE_SERVICE_DIALOG_SHOWN", true)
      callback.activity.preferences.editor.commit()
    }
    dialog.dismiss()
  }
}
