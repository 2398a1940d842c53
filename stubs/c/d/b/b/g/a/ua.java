// Stand-in for the Mobile Ads SDK's mediation adapter registry (com.google.android.gms.internal.ads, 19.x),
// reached only through this obfuscated name: b = the lazily made instance, a(context, appId) would start the
// mediation adapters for the app; there are none here.
package c.d.b.b.g.a;

import android.content.Context;

public final class ua {
    public static ua b;

    public final void a(Context context, String appId) {
    }
}
