// Stand-in for the Mobile Ads SDK's mediation adapter registry (com.google.android.gms.internal.ads, 19.x),
// reached only through this obfuscated name: b = the lazily made instance, a(context, appId) records the
// application context and app id the adapters would be started with.
package c.d.b.b.g.a;

import android.content.Context;

public final class ua {
    public static ua b;

    public Context context;
    public String appId;

    public final void a(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }
}
