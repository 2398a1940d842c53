// Stand-in for the Mobile Ads SDK's client task handed to the remote settings manager
// (com.google.android.gms.internal.ads, 19.x), reached only through this obfuscated name: it loads the
// client-side flags for the given context.
package c.d.b.b.g.a;

import android.content.Context;

public final class zk2 implements Runnable {
    private final Context context;

    public zk2(wk2 manager, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        a0.a(context);
    }
}
