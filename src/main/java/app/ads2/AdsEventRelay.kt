/*
 * Passes Unity Ads finish and ready events on to the session's callback when one is set; start and
 * error events are received and dropped.
 */
package app.ads2

import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds

class AdsEventRelay(val session: AdsSession) : IUnityAdsListener {
    override fun onUnityAdsFinish(placementId: String?, result: UnityAds.FinishState?) {
        session.callback?.onAdFinished()
    }

    override fun onUnityAdsReady(placementId: String?) {
        session.callback?.onAdReady()
    }

    override fun onUnityAdsStart(placementId: String?) {

    }

    override fun onUnityAdsError(unityAdsError: UnityAds.UnityAdsError?, message: String?) {

    }
}
