// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names NativeViewController: a native ad view with its touch state and touch handler.
package ads.engine;

public class NativeViewController {
    public final TouchState touchState = new TouchState();
    public TouchHandler touchHandler;

    public static class TouchState {
        public boolean touched;
    }
}
