// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names ClientRuntime: the client runtime singleton with its flag store (empty unless something sets a flag).
package ads.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientRuntime {
    public static final ClientRuntime instance = new ClientRuntime();

    public final Map<String, String> flagStore = new ConcurrentHashMap<>();

    private ClientRuntime() {
    }
}
