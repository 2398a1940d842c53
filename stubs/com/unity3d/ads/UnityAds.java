// Stand-in for com.unity3d.ads.UnityAds (Unity Ads 3.x), with the calls the app makes: initialize,
// addListener, isReady, show. The Unity ad network is absent here: initialize records the game id,
// no placement ever becomes ready, and show tells the listeners it could not show an ad.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    private static final String TAG = "UnityAds";
    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    private static String gameId;

    public enum FinishState { COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private UnityAds() {
    }

    public static synchronized void initialize(Activity activity, String gameId, boolean testMode) {
        UnityAds.gameId = gameId;
        Log.i(TAG, "Initializing Unity Ads for game " + gameId + (testMode ? " (test mode)" : ""));
    }

    public static synchronized void addListener(IUnityAdsListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) {
        IUnityAdsListener[] current;
        boolean initialized;
        synchronized (UnityAds.class) {
            current = listeners.toArray(new IUnityAdsListener[0]);
            initialized = gameId != null;
        }
        UnityAdsError error = initialized ? UnityAdsError.SHOW_ERROR : UnityAdsError.NOT_INITIALIZED;
        String message = initialized ? "Placement is not ready" : "Unity Ads is not initialized";
        for (IUnityAdsListener listener : current) {
            listener.onUnityAdsError(error, message);
        }
    }
}
