/*
 * Closes the given alert dialog whenever the view it is attached to is clicked.
 */
package app.favourites

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
