// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names LoadedAdInfo: a loaded ad with the extra value that goes with it.
package ads.engine;

public class LoadedAdInfo {
    public final Object ad;
    public final Object extra;

    public LoadedAdInfo(Object ad, Object extra) {
        this.ad = ad;
        this.extra = extra;
    }
}
