// Stand-in for the Mobile Ads SDK's task that tells one listener the initialization status
// (com.google.android.gms.internal.ads, 19.x), reached only through this obfuscated name.
package c.d.b.b.g.a;

import c.d.b.b.a.w.c_2;

public final class yk2 implements Runnable {
    private final wk2 manager;
    private final c_2 listener;

    public yk2(wk2 manager, c_2 listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(manager.a());
    }
}
