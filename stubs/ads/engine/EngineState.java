// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names EngineState: the shared state of the JS engine.
package ads.engine;

public class EngineState {
}
