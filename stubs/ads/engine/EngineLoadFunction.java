// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names EngineLoadFunction: loads the native JavaScript engine for a session. No engine binary is
// shipped with this app, so the load fails with the reason.
package ads.engine;

import android.content.Context;

import ads.api.internal.AppIdentity;
import com.google.android.gms.internal.ads.zzazh;

public class EngineLoadFunction {
    public final Context context;
    public final SignalProvider signalProvider;
    public final zzazh adInfo;
    public final AppIdentity appIdentity;
    public final String setting;

    public EngineLoadFunction(Context context, SignalProvider signalProvider, zzazh adInfo, AppIdentity appIdentity, String setting) {
        this.context = context;
        this.signalProvider = signalProvider;
        this.adInfo = adInfo;
        this.appIdentity = appIdentity;
        this.setting = setting;
    }

    public AdFuture<Object> apply(Object unused) {
        AdFuture<Object> engine = new AdFuture<>();
        engine.setFailure(new IllegalStateException("No native JavaScript engine is available"
                + (setting == null ? "" : " for setting " + setting)));
        return engine;
    }
}
