// Stand-in for com.google.android.gms.ads.AdListener (Mobile Ads SDK 19.x), reached only through this
// obfuscated name: every callback is empty until overridden. c() = onAdClosed, n(int) = onAdFailedToLoad;
// z, k, G, E are the other ad events.
package c.d.b.b.a;

public abstract class c_2 {
    public void c() {
    }

    public void z() {
    }

    public void k() {
    }

    public void G() {
    }

    public void n(int errorCode) {
    }

    public void E() {
    }
}
