// Stand-in for the Mobile Ads SDK's MobileAdsSettingManager (com.google.android.gms.internal.ads, 19.x),
// reached only through this obfuscated name; AdManager holds a copy of MobileAds.initialize over it.
// e() = the process singleton, b = its lock, d = setup started, e = setup done, a_4 = listeners waiting
// for setup, c_4 = the remote settings manager, h = the status used when setup runs without the remote
// callback, a() = getInitializationStatus, b() = getVersionString, d(context) = bind the remote side.
package c.d.b.b.g.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import c.d.b.b.a.w.c_2;

public final class wk2 {
    private static wk2 instance;

    public final Object b = new Object();
    public boolean d;
    public boolean e;
    public final ArrayList<c_2> a_4 = new ArrayList<>();
    public tj2 c_4;
    public c.d.b.b.a.w.b h;

    public static synchronized wk2 e() {
        if (instance == null) {
            instance = new wk2();
        }
        return instance;
    }

    public final c.d.b.b.a.w.b a() {
        synchronized (b) {
            return h != null ? h : new bl2(this);
        }
    }

    public final String b() {
        return tj2.VERSION;
    }

    public final void d(Context context) {
        if (c_4 == null) {
            c_4 = new tj2();
        }
    }

    /** The remote side's "initialization finished" callback: ends setup and tells the waiting listeners. */
    public final class a {
        public a(Object unused) {
        }

        public final void a(List<String> adapterStatuses) {
            List<c_2> waiting;
            synchronized (b) {
                d = false;
                e = true;
                waiting = new ArrayList<>(a_4);
                a_4.clear();
            }
            c.d.b.b.a.w.b status = wk2.this.a();
            for (c_2 listener : waiting) {
                listener.a(status);
            }
        }
    }
}
