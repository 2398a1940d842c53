// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names SignalEngine: a signal-collecting engine.
package ads.engine;

public interface SignalEngine {
}
