/*
 * Starts loading a script engine asynchronously and returns at once with the session that will own
 * it, after chaining an EngineLoadFunction on the background executor and an EngineReadyFunction
 * on the supplied executor, storing that future on the session and logging its failure.
 */
package ads.engine;

import android.content.Context;

import ads.api.internal.AppIdentity;
import ads.common.CommonUtils;
import com.google.android.gms.internal.ads.zzazh;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class JavascriptEngineInitializer implements Callable {
    public final zzazh adInfo;
    public final AppIdentity appIdentity;
    public final AdConfig adConfig;
    public final EngineState engineState;
    public final WebViewFactory webViewFactory;
    public final EngineLoader engineLoader;
    public final Executor executor;
    public final Context context;
    public final SignalProvider signalProvider;

    public JavascriptEngineInitializer(Context context, Executor executor, SignalProvider signalProvider, zzazh adInfo, AppIdentity appIdentity, AdConfig adConfig, WebViewFactory webViewFactory, EngineState engineState, EngineLoader engineLoader) {
        this.context = context;
        this.executor = executor;
        this.signalProvider = signalProvider;
        this.adInfo = adInfo;
        this.appIdentity = appIdentity;
        this.adConfig = adConfig;
        this.webViewFactory = webViewFactory;
        this.engineState = engineState;
        this.engineLoader = engineLoader;
    }

    @Override
    public final Object call() {
        // The load arguments below are read back from this session rather than from this object's
        // fields.
        EngineSession session = new EngineSession(this);
        synchronized (session) {
            // The flag value is read at call time, so each call picks up the current setting.
            String secretKey = ClientRuntime.instance.flagStore.get(AdFlags.nativeEngineSetting);
            // Starting from a completed null future makes the load run on AdExecutors.background
            // instead of the caller's thread, with the ready step following on session.executor.
            CommonUtils.logFailure(session.engineFuture = FutureUtils.transform(FutureUtils.transformAsync(FutureUtils.immediateFuture(null), new EngineLoadFunction(session.context, session.signalProvider, session.adInfo, session.appIdentity, secretKey), AdExecutors.background), new EngineReadyFunction(session), session.executor),
                    "NativeJavascriptExecutor.initializeEngine");
        }
        // The engine may not be ready yet; callers wait on session.engineFuture.
        return session;
    }
}
