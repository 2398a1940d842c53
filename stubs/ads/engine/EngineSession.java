// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names EngineSession: one start of the JS engine, with what the initializer was given.
package ads.engine;

import android.content.Context;

import java.util.concurrent.Executor;

import ads.api.internal.AppIdentity;
import com.google.android.gms.internal.ads.zzazh;

public class EngineSession {
    public final Context context;
    public final Executor executor;
    public final SignalProvider signalProvider;
    public final zzazh adInfo;
    public final AppIdentity appIdentity;
    public AdFuture<Object> engineFuture;

    public EngineSession(JavascriptEngineInitializer initializer) {
        this.context = initializer.context;
        this.executor = initializer.executor;
        this.signalProvider = initializer.signalProvider;
        this.adInfo = initializer.adInfo;
        this.appIdentity = initializer.appIdentity;
    }
}
