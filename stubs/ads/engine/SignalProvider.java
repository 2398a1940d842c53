// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names SignalProvider: gives the signals the JS engine is started with.
package ads.engine;

public interface SignalProvider {
}
