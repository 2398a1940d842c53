// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names EngineLoadFunction: loads the native JavaScript engine for a session. No engine binary is
// shipped with this app, so the load fails with the reason.
package ads.engine;

import android.content.Context;

import ads.api.internal.AppIdentity;
import com.google.android.gms.internal.ads.zzazh;

public class EngineLoadFunction {
    private final String setting;

    /** The context, signals, ad info and app identity are what a native engine would be started with. */
    public EngineLoadFunction(Context context, SignalProvider signalProvider, zzazh adInfo, AppIdentity appIdentity, String setting) {
        this.setting = setting;
    }

    public AdFuture<Object> apply(Object unused) {
        AdFuture<Object> engine = new AdFuture<>();
        engine.setFailure(new IllegalStateException("No native JavaScript engine is available"
                + (setting == null ? "" : " for setting " + setting)));
        return engine;
    }
}
