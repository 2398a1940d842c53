/*
 * Ad state shared with the relay: the callback it notifies, the context, and preferences looked up
 * from that context at construction.
 */
package app.ads2

import android.content.Context
import app.preferences.AppPreferences
import com.unity3d.ads.IUnityAdsListener

class AdsSession(callback: AdsListener?, context: Context) {
    var unityListener: IUnityAdsListener? = null
    var callback: AdsListener? = callback
    var context: Context = context
    var preferences: AppPreferences = AppPreferences.getInstance(context)
}
