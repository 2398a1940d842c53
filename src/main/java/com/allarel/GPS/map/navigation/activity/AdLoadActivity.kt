/*
 * Shows a loading screen while an interstitial ad is prepared and then moves on to MainActivity.
 * onCreate installs an AdManager close callback, starts Unity Ads for users who have not purchased
 * the app when no interstitial is loaded yet, and schedules an AdLoadTimerTask. Control leaves for
 * MainActivity either through that close callback or through onAdFinished from the AdsSession
 * listener. The AdManager fields are shared static state, so onDestroy clears them.
 */
package com.allarel.GPS.map.navigation.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.ads.AdManager
import app.ads.dialog.AdLoadTimerTask
import app.flags.AppFlags
import app.ads2.AdsEventRelay
import app.ads2.AdsListener
import app.ads2.AdsSession
import com.allarel.GPS.map.navigation.R
import com.unity3d.ads.UnityAds
import androidx.appcompat.app.AppCompatActivity
import java.util.Timer

class AdLoadActivity : AppCompatActivity(), AdsListener {

    companion object {
        const val DEFAULT_FLAG = 0

    }

    /**
     * Wait before AdLoadTimerTask runs: 7000 ms when no interstitial is loaded yet, cut to 1000 ms
     * in onCreate when one already is.
     */
    private var timeoutMillis: Long = 7000L
    lateinit var timer: Timer
    var adShown: Boolean = false
    lateinit var adsSession: AdsSession

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_load)
        adsSession = AdsSession(this, this)

        // Replaces any earlier listener in the shared AdManager; onDestroy sets it back to null.
        AdManager.closedListener = object : AdManager.AdClosedListener {
            override fun onAdClosed() {
                startActivity(Intent(this@AdLoadActivity, MainActivity::class.java))
                finish()
            }
        }

        // With no interstitial loaded, Unity Ads is set up as the source, but only for users who
        // have not purchased the app; the longer timeout stays.
        if (!AdManager.isInterstitialLoaded()) {
            if (!adsSession.preferences.isAppPurchased()) {
                val listener = AdsEventRelay(adsSession)
                adsSession.unityListener = listener
                UnityAds.addListener(listener)
                val context = adsSession.context
                // The cast holds because adsSession was built with this activity as its context.
                UnityAds.initialize(context as Activity, context.getString(R.string.gameId), false)
            }
            Log.d("AdloadActivity", "admob ad is not loaded")
        } else {
            timeoutMillis = 1000
        }

        timer = Timer()
        // The timer is created on every onCreate, so the lateinit field is always set before
        // onDestroy cancels it.
        timer.schedule(AdLoadTimerTask(this), timeoutMillis)
    }

    override fun onAdReady() {

    }

    override fun onAdFinished() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
    /**
     * Clears the shared AdManager fields and cancels the timer, so neither holds this activity.
     */
    override fun onDestroy() {
        AdManager.interstitialAd?.b(null)
        AdManager.interstitialAd = null
        AdManager.preferences = null
        AdManager.closedListener = null
        timer.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The inner isInterstitialLoaded() check repeats the outer one, so e() is reached only
        // when the ad is not shown, AppFlags.isActive holds and an interstitial is loaded.
        if (!adShown && AppFlags.isActive && AdManager.isInterstitialLoaded()) {
            if (AdManager.isInterstitialLoaded()) {
                AdManager.interstitialAd?.e()
            }
        }
    }

}
