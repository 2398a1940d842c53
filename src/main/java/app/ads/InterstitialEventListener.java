/*
 * Passes the c() callback on to AdManager.closedListener when one is set, and does nothing for the
 * other callbacks it overrides.
 */
package app.ads;

/**
 * Interstitial event listener
 */
public final class InterstitialEventListener extends c.d.b.b.a.c_2 {
    @Override
    public void c() {
        if (AdManager.closedListener != null)
            AdManager.closedListener.onAdClosed();
    }

    @Override public void z() { }

    @Override public void k() { }

    @Override public void G() { }

    @Override public void n(int i) { }

    @Override public void E() { }
}
