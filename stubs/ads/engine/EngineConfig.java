// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names EngineConfig: configuration of a signal engine.
package ads.engine;

public class EngineConfig {
}
