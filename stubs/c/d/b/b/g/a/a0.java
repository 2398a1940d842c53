// Stand-in for the Mobile Ads SDK's flag definitions (com.google.android.gms.internal.ads, 19.x), reached
// only through this obfuscated name: a(context) opens the SDK's flag preferences ("google_ads_flags"),
// G2 = whether initialization completes through the remote callback (on unless set off there).
package c.d.b.b.g.a;

import android.content.Context;
import android.content.SharedPreferences;

public final class a0 {
    public static final m_2<Boolean> G2 = new m_2<>("gads:init:remote_callback", Boolean.TRUE);

    static SharedPreferences flags;

    private a0() {
    }

    public static synchronized void a(Context context) {
        if (flags == null) {
            flags = context.getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE);
        }
    }
}
