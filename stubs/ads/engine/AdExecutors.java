// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names AdExecutors: the background executor of the SDK.
package ads.engine;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class AdExecutors {
    public static final Executor background = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "AdBackground");
            thread.setDaemon(true);
            return thread;
        }
    });

    private AdExecutors() {
    }
}
