// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names SignalSource: gives signals for a set of keys.
package ads.engine;

import android.content.Context;

import java.util.Map;
import java.util.Set;

public interface SignalSource {
    AdFuture<Map<String, String>> fetchSignals(Context context, Set<String> keys);
}
