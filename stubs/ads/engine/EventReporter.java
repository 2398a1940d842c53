// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names EventReporter: reports the latency and errors of signal engine calls (here to the log).
package ads.engine;

import android.util.Log;

public class EventReporter {
    private static final String TAG = "Ads";

    public void reportLatency(int event, long millis) {
        Log.d(TAG, "event " + event + " took " + millis + " ms");
    }

    public void reportError(int event, long millis, Exception error) {
        Log.w(TAG, "event " + event + " failed after " + millis + " ms", error);
    }
}
