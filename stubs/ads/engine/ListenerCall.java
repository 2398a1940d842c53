// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names ListenerCall: one call to be made on a listener.
package ads.engine;

public interface ListenerCall {
    void apply(Object listener);
}
