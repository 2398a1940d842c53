/*
 * Click listener that dismisses the androidx AlertDialog it was given, used as a cancel button.
 */
package app.listeners.speedometer

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissDialogClickListener(private val dialog: AlertDialog) : View.OnClickListener {
  override fun onClick(view: View) {
    dialog.dismiss()
  }
}
