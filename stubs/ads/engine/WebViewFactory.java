// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names WebViewFactory: makes the WebViews the JS engine would run in.
package ads.engine;

public class WebViewFactory {
}
