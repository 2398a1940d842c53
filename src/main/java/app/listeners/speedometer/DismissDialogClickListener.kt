package app.listeners.speedometer

import android.view.View
import f.b.c.j_2

class DismissDialogClickListener(private val dialog: j_2) : View.OnClickListener {
  override fun onClick(view: View) {
    dialog.dismiss()
  }
}
