// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names EngineReadyFunction: hands on a loaded JS engine as the session's engine.
package ads.engine;

public class EngineReadyFunction {
    /** The session is the one the engine was loaded for; nothing reads the engine back from it. */
    public EngineReadyFunction(EngineSession session) {
    }

    public Object apply(Object engine) {
        return engine;
    }
}
