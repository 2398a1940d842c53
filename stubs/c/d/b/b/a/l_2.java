// Stand-in for com.google.android.gms.ads.InterstitialAd (Mobile Ads SDK 19.x), reached only through this
// obfuscated name: c(unit) = setAdUnitId, b(listener) = setAdListener, a(request) = loadAd, e() = show.
// Its delegate (field a) asks the ad server, which these devices lack, so no ad is ever loaded or shown.
package c.d.b.b.a;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import c.d.b.b.g.a.xk2;

public final class l_2 {
    public final xk2 a;

    public l_2(Context context) {
        a = new xk2();
    }

    public final void c(String adUnitId) {
        if (a.c != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
        }
        a.c = adUnitId;
    }

    public final void b(c_2 listener) {
        a.d = listener;
    }

    public final void a(e_2 request) {
        a.a(request);
    }

    public final void e() {
        try {
            if (a.e == null || !a.e.n0()) {
                Log.w("Ads", "The interstitial has not loaded.");
            }
        } catch (RemoteException e) {
            Log.e("Ads", "#007 Could not call remote method.", e);
        }
    }
}
