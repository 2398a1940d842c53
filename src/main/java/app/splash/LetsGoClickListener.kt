/*
 * Handles the splash screen's start button by hiding the button and the bottom area, then choosing
 * the next screen. Users who have seen the intro and have not purchased go straight on once app
 * flags allow it. They go to the ad-loading screen when a network is connected, or to the intro
 * screen when offline. Every other case goes through SplashActivity.openIntroScreen.
 */
package app.splash

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import app.flags.AppFlags
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.activity.AdLoadActivity
import com.allarel.GPS.map.navigation.activity.IntroScreenActivity
import com.allarel.GPS.map.navigation.activity.splash.SplashActivity

class LetsGoClickListener constructor(private val activity: SplashActivity): View.OnClickListener {

    override fun onClick(view: View?) {
        val letsGoButton: Button = activity.findViewById(R.id.btn_letsgo)
        letsGoButton.visibility = View.INVISIBLE
        val bottomLayout: View = activity.findViewById(R.id.cl_bottom)
        bottomLayout.visibility = View.INVISIBLE
        // Both conditions must hold: the saved intro flag, which defaults to false when absent,
        // and no purchase. A first run or a paying user goes straight to openIntroScreen.
        if (activity.preferenceAdapter.preferences.getBoolean("IS_INTRO_SHOWN", false) && !activity.preferenceAdapter.isAppPurchased()) {
            if (AppFlags.isReady || AppFlags.isActive) {
                val connectivityManager =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                var isInternetConnected = false
                // activeNetworkInfo is null when there is no active network, so the connected
                // check stays false in that case.
                if (connectivityManager.activeNetworkInfo != null) isInternetConnected =
                    connectivityManager.activeNetworkInfo!!.isConnected
                if (isInternetConnected) {
                    activity.startActivity(
                        Intent(
                            activity,
                            AdLoadActivity::class.java
                        )
                    )
                } else {
                    activity.startActivity(
                        Intent(
                            activity,
                            IntroScreenActivity::class.java
                        )
                    )
                }
                // finish is called here only after one of the two direct activity starts above.
                activity.finish()
            } else {
                SplashActivity.openIntroScreen(activity)
            }
        } else {
            SplashActivity.openIntroScreen(activity)
        }

    }
}
