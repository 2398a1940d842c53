// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names LoadedAd: an ad that has loaded.
package ads.engine;

public interface LoadedAd {
}
