// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names AdConfig: the ad configuration handed to the JS engine initializer.
package ads.engine;

public class AdConfig {
}
