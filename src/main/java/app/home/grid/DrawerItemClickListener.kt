/*
 * Handles a tap on a drawer row by comparing the item's title with localized strings and running
 * the matching action. The actions open a store listing, start a purchase, open settings or the
 * privacy policy screen, share the app, or list more apps. The share, rate and more-apps actions
 * log a HOME_SCREEN analytics event with a one-key bundle first. Most launches sit in try blocks
 * that ignore failures, while the more-apps launch shows a toast instead. The drawer closes after
 * any branch runs, and also when none matches.
 */
package app.home.grid

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.activity.MainActivity
import com.allarel.GPS.map.navigation.activity.PrivacyPolicyActivity
import com.allarel.GPS.map.navigation.activity.SettingsActivity

class DrawerItemClickListener(
    private val adapter: DrawerAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {

        // The activity is typed as MainActivity because its adManager, analytics and drawerLayout
        // are used below.
        val activity: MainActivity = adapter.activityRef.activity
        // position is the one captured at bind time, and it is looked up in the adapter's current
        // list.
        val item = adapter.items[position]
        val title = item.title

        // Branches match on title, not position, so drawer order does not matter. A title equal to
        // none of these strings only closes the drawer.
        when {

            activity.getString(R.string.satus_saver) == title -> {
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.example.statussaver")
                        )
                    )
                } catch (_: Exception) {
                }
            }

            activity.getString(R.string.live_street_view) == title -> {
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.example.streetview")
                        )
                    )
                } catch (_: Exception) {
                }
            }

            activity.getString(R.string.remove_ad) == title -> {
                activity.adManager.startPurchase()
            }

            activity.getString(R.string.setting) == title -> {
                activity.startActivity(Intent(activity, SettingsActivity::class.java))
            }

            activity.getString(R.string.menu_share) == title -> {

                val bundle = Bundle()
                bundle.putString("SHARE_APP", "SHARE_APP")
                activity.analytics.logEvent("HOME_SCREEN", bundle)

                // This is a plain-text send intent whose text carries the store link. It is
                // wrapped in a chooser so the user picks the target app.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, "Maps and navigation")
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.example.navigation\n\n"
                )

                try {
                    activity.startActivity(
                        Intent.createChooser(
                            intent,
                            activity.resources.getString(R.string.choose_one)
                        )
                    )
                } catch (ex: Exception) {
                }
            }

            activity.getString(R.string.privacy_policy) == title -> {
                activity.startActivity(Intent(activity, PrivacyPolicyActivity::class.java))
            }

            activity.getString(R.string.rate_us) == title -> {

                val bundle = Bundle()
                bundle.putString("RATE_US", "RATE_US")
                activity.analytics.logEvent("HOME_SCREEN", bundle)

                // The store link is built from this app's own package name rather than a fixed id.
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=${activity.packageName}")
                        )
                    )
                } catch (_: Exception) {
                }
            }

            activity.getString(R.string.more_apps) == title -> {
                // The analytics call is inside the try, so a failure there also ends in the toast.
                try {

                    val bundle = Bundle()
                    bundle.putString("MORE_APPS", "MORE_APPS")
                    activity.analytics.logEvent("HOME_SCREEN", bundle)

                    activity.startActivity(
                        Intent.createChooser(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")
                            ),
                            activity.resources.getString(R.string.choose_one)
                        )
                    )

                } catch (e: Exception) {
                    Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.error_while_opening_more_apps),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // Gravity.START closes the drawer on the layout's start side, whichever branch ran.
        activity.drawerLayout.closeDrawer(Gravity.START)
    }
}
