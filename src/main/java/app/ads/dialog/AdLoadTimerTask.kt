/*
 * Timer task that either shows a Unity interstitial or moves on to MainActivity. The Unity ad is
 * shown only when AdManager's interstitial is not loaded, the app is not purchased and Unity Ads
 * is ready. In that case adShown is set and the activity stays open; in every other case
 * MainActivity starts and this activity finishes.
 */
package app.ads.dialog

import android.app.Activity
import android.content.Intent
import app.ads.AdManager
import com.allarel.GPS.map.navigation.activity.AdLoadActivity
import com.allarel.GPS.map.navigation.activity.MainActivity
import com.unity3d.ads.UnityAds
import java.util.TimerTask

class AdLoadTimerTask(private val activity: AdLoadActivity)
  : TimerTask() {
  override fun run() {
    // run() executes on the Timer's thread, so the UI work is posted to the main thread.
    activity.runOnUiThread(task@ {
      if (!AdManager.isInterstitialLoaded()) {
        if (!activity.adsSession.preferences.isAppPurchased()
          && UnityAds.isReady()) {
          activity.adShown = true
          with(activity.adsSession) {
            if (!preferences.isAppPurchased()
              && UnityAds.isReady()) {
              UnityAds.show((context as Activity))
            }
          }
          return@task
        }
      }
      activity.startActivity(Intent(activity,
        MainActivity::class.java))
      activity.finish()
    })
  }
}
