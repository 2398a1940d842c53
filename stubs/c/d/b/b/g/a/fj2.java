// Stand-in for the Mobile Ads SDK's remote ad manager (IAdManager in com.google.android.gms.internal.ads,
// 19.x), reached only through this obfuscated name: n0() = isReady. No ad server answers here: a load
// reports NO_FILL to the listener on the main thread and the ad never becomes ready.
package c.d.b.b.g.a;

import android.os.RemoteException;

import c.d.b.b.a.e_2;

public final class fj2 {
    private static final int ERROR_CODE_NO_FILL = 3;

    private boolean ready;

    final void load(e_2 request, final xk2 owner) {
        ready = false;
        wj.b.post(new Runnable() {
            @Override
            public void run() {
                if (owner.d != null) {
                    owner.d.n(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public final boolean n0() throws RemoteException {
        return ready;
    }
}
