// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names EngineLoader: loads the JS engine.
package ads.engine;

public class EngineLoader {
}
