// Stand-in for the Mobile Ads SDK's main-thread handler holder (com.google.android.gms.internal.ads, 19.x),
// reached only through this obfuscated name.
package c.d.b.b.g.a;

import android.os.Handler;
import android.os.Looper;

public final class wj {
    public static final Handler b = new Handler(Looper.getMainLooper());

    private wj() {
    }
}
