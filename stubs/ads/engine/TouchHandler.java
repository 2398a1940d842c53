// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names TouchHandler: told when a native ad view is touched.
package ads.engine;

public interface TouchHandler {
    void onTouched();
}
