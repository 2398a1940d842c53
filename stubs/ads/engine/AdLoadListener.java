// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names AdLoadListener: told when an ad has loaded.
package ads.engine;

public interface AdLoadListener {
    void onAdLoaded(LoadedAd ad, Object extra);
}
