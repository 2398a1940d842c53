// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names EngineReadyFunction: takes a loaded JS engine into its session.
package ads.engine;

public class EngineReadyFunction {
    public final EngineSession session;

    public EngineReadyFunction(EngineSession session) {
        this.session = session;
    }

    public Object apply(Object engine) {
        synchronized (session) {
            session.engine = engine;
        }
        return engine;
    }
}
