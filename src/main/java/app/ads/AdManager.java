/*
 * Sets up an ad SDK singleton and one shared interstitial ad when an AdManager is built. The
 * constructor first runs a one-time setup under the singleton's lock. If the app is not purchased,
 * it then makes sure the static interstitial exists and hands it a fresh request. State is kept in
 * static fields, so every instance shares one preferences object, one ad and one close listener.
 * isInterstitialLoaded reads that shared ad without needing an instance.
 */
package app.ads;

import android.content.Context;
import android.os.RemoteException;

import app.preferences.AppPreferences;
import c.d.b.b.a.l_2;
import c.d.b.b.d.j_2;
import c.d.b.b.g.a.a0;
import c.d.b.b.g.a.ab;
import c.d.b.b.g.a.bl2;
import c.d.b.b.g.a.fj2;
import c.d.b.b.g.a.m_2;
import c.d.b.b.g.a.pi2;
import c.d.b.b.g.a.tj2;
import c.d.b.b.g.a.ua;
import c.d.b.b.g.a.wj;
import c.d.b.b.g.a.wk2;
import c.d.b.b.g.a.xk2;
import c.d.b.b.g.a.yk2;
import c.d.b.b.g.a.zk2;

import com.allarel.GPS.map.navigation.R;

public class AdManager {

    /**
     * Reassigned by every construction, so the latest context's AppPreferences instance wins.
     */
    public static AppPreferences preferences;
    /**
     * Created once and then reused by later AdManager instances; null until the first unpurchased
     * construction.
     */
    public static l_2 interstitialAd;
    public static AdManager instance;
    /**
     * Set outside this class and called by InterstitialEventListener when its c() callback fires;
     * left null, nothing is notified.
     */
    public static AdClosedListener closedListener;

    public AdManager(Context context) {
        preferences = AppPreferences.getInstance(context);
        // Passed to the singleton on each path that registers it, but ignores the status it
        // receives.
        c.d.b.b.a.w.c_2 initListener = new c.d.b.b.a.w.c_2() {
            @Override
            public void a(c.d.b.b.a.w.b initializationStatus) {
            }
        };
        // Mobile Ads SDK initialization
        wk2 settingManager = wk2.e();
        // Holding this lock makes the check of d and the setting of d one step, so two threads
        // cannot both run the full setup.
        synchronized (settingManager.b) {
            // Once d is true, later constructions only append the listener to a_4 and skip setup.
            if (settingManager.d) {
                wk2.e().a_4.add(initListener);
            } else if (settingManager.e) {
                settingManager.a();
            } else {
                // d is set before any call that can fail, so a RemoteException further down still
                // leaves setup marked as started.
                settingManager.d = true;
                wk2.e().a_4.add(initListener);
                if (context == null) {
                    throw new IllegalArgumentException("Context cannot be null.");
                }
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // Created lazily and then kept in the static field, so a second setup would
                    // reuse it.
                    if (ua.b == null) {
                        ua.b = new ua();
                    }
                    ua.b.a(context, null);
                    settingManager.d(context);
                    settingManager.c_4.D1(settingManager.new a(null));
                    settingManager.c_4.c5(new ab());
                    settingManager.c_4.K0();
                    tj2 remoteManager = settingManager.c_4;
                    zk2 initTask = new zk2(settingManager, context);
                    remoteManager.l7(null, new c.d.b.b.e.d<>(initTask));
                    a0.a(context);
                    m_2<Boolean> initFlag = a0.G2;
                    // The message and fallback run only when the G2 flag is false and b() does not
                    // end in "0"; the fallback posts yk2 to wj.b with the listener.
                    if (!pi2.j.f.a(initFlag).booleanValue() && !settingManager.b().endsWith("0")) {
                        j_2.i3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.h = new bl2(settingManager);
                        wj.b.post(new yk2(settingManager, initListener));
                    }
                } catch (RemoteException e) {
                    j_2.X2("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
        if (!preferences.isAppPurchased()) {
            if (preferences == null)
                preferences = AppPreferences.getInstance(context);
            if (!preferences.isAppPurchased()) {
                // The listener and the string-resource id are attached only once, when the ad is
                // first created.
                if (interstitialAd == null) {
                    interstitialAd = new l_2(context);
                    interstitialAd.c(context.getResources().getString(R.string.interstitial_second_back));
                    interstitialAd.b(new InterstitialEventListener());
                }
                // Runs on every unpurchased construction, even when the ad already existed, so
                // each new AdManager sends one more request.
                c.d.b.b.a.e_2.a requestBuilder = new c.d.b.b.a.e_2.a();
                interstitialAd.a(new c.d.b.b.a.e_2(requestBuilder, null));
            }
        }
    }

    /**
     * Returns false when there is no ad, when its delegate holds no e, or when n0() throws
     * RemoteException, which is logged instead.
     */
    public static boolean isInterstitialLoaded() {
        l_2 ad = interstitialAd;
        boolean loaded = false;
        if (ad != null) {
            xk2 delegate = ad.a;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                fj2 remoteAd = delegate.e;
                if (remoteAd != null) {
                    loaded = remoteAd.n0();
                }
            } catch (RemoteException e) {
                j_2.b3("#007 Could not call remote method.", e);
            }
        }
        return loaded;
    }

    public interface AdClosedListener {
        void onAdClosed();
    }
}
