// Stand-in for the Mobile Ads SDK's remote settings manager (IMobileAdsSettingManager in
// com.google.android.gms.internal.ads, 19.x), reached only through this obfuscated name:
// D1 = set the initialization callback, c5 = set the mediation adapter creator, K0 = initialize,
// l7 = hand over the app id and a wrapped client task. The remote side would start the mediation
// adapters; there are none here, so initialize finishes at once on the main thread with no adapter status.
package c.d.b.b.g.a;

import android.os.RemoteException;

import java.util.Collections;

public final class tj2 {
    static final String VERSION = "afma-sdk-a-v19.8.0-stand-in";

    private wk2.a callback;

    public final void D1(wk2.a callback) throws RemoteException {
        this.callback = callback;
    }

    /** There are no mediation adapters for the creator to make. */
    public final void c5(ab adapterCreator) throws RemoteException {
    }

    public final void K0() throws RemoteException {
        final wk2.a done = callback;
        if (done != null) {
            wj.b.post(new Runnable() {
                @Override
                public void run() {
                    done.a(Collections.<String>emptyList());
                }
            });
        }
    }

    public final void l7(String appId, c.d.b.b.e.d<? extends Runnable> task) throws RemoteException {
        wj.b.post(task.a);
    }
}
