/*
 * Provides no signals: every fetch returns an already-completed future of an empty map, whatever
 * context and key set are passed.
 */
package ads.engine;

import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class EmptySignalProvider implements SignalSource {
    @Override
    public final AdFuture<Map<String, String>> fetchSignals(Context context, Set<String> set) {
        return FutureUtils.immediateFuture(Collections.emptyMap());
    }
}
