/*
 * Click handler that offers Google Earth. It first tries to open the Earth listing through a
 * market link. If no activity can handle that link, it falls back to the Play Store web page. The
 * dialog is dismissed in every case, and with a null option nothing is launched.
 */
package app.ads

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.navigation.callbacks.EarthInstallOption

class InstallEarthListener(private val option: EarthInstallOption?, private val dialog: AlertDialog)
  : View.OnClickListener {
  override fun onClick(view: View) {
    if (option != null) {
      val fragment = option.fragment
      val googlePlayIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.earth"))
      // These flags open the store in a separate document task that is not kept in the back stack.
      googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
        or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
      try {
        fragment.startActivity(googlePlayIntent)
      } catch (ex: ActivityNotFoundException) {
        //google play app is not installed
        try {
          // Any error from this web fallback is swallowed, so the dialog still gets dismissed
          // below.
          val googlePlayUrl = "http://play.google.com/store/apps/details?id=com.google.earth"
          val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayUrl))
          fragment.startActivity(urlIntent)
        } catch (exp: Exception) { }
      }
    }
    dialog.dismiss()
  }
}
