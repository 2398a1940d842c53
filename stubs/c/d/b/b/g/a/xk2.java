// Stand-in for the Mobile Ads SDK's InterstitialAd delegate (com.google.android.gms.internal.ads, 19.x),
// reached only through this obfuscated name: c = ad unit, d = listener, e = the remote ad manager made by
// the first load. The ad server is absent here, so every load ends in onAdFailedToLoad(NO_FILL).
package c.d.b.b.g.a;

import c.d.b.b.a.c_2;
import c.d.b.b.a.e_2;

public final class xk2 {
    public String c;
    public c_2 d;
    public fj2 e;

    public final void a(e_2 request) {
        if (e == null) {
            if (c == null) {
                throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
            }
            e = new fj2();
        }
        e.load(request, this);
    }
}
