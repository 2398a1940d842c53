/*
 * Click listener that closes the AlertDialog it was given.
 */
package app.ads

import android.app.AlertDialog
import android.view.View

class DismissDialogListener(private val dialog: AlertDialog): View.OnClickListener {
  override fun onClick(view: View) {
    dialog.dismiss()
  }
}
