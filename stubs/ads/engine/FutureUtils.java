// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names FutureUtils: builds and chains AdFutures (the SDK's copy of Guava Futures).
package ads.engine;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class FutureUtils {
    private FutureUtils() {
    }

    public static <T> AdFuture<T> immediateFuture(T value) {
        AdFuture<T> future = new AdFuture<>();
        future.set(value);
        return future;
    }

    /** When input succeeds, runs the function on the executor and takes on the future it returns. */
    public static AdFuture<Object> transformAsync(final AdFuture<?> input, final EngineLoadFunction function, Executor executor) {
        final AdFuture<Object> output = new AdFuture<>();
        input.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    final AdFuture<Object> next = function.apply(input.get());
                    next.addListener(new Runnable() {
                        @Override
                        public void run() {
                            copy(next, output);
                        }
                    }, DIRECT);
                } catch (Throwable t) {
                    output.setFailure(cause(t));
                }
            }
        }, executor);
        return output;
    }

    /** When input succeeds, runs the function on the executor and gives its result. */
    public static AdFuture<Object> transform(final AdFuture<?> input, final EngineReadyFunction function, Executor executor) {
        final AdFuture<Object> output = new AdFuture<>();
        input.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    output.set(function.apply(input.get()));
                } catch (Throwable t) {
                    output.setFailure(cause(t));
                }
            }
        }, executor);
        return output;
    }

    /** Runs each task at once on the calling thread. */
    public static final Executor DIRECT = new Executor() {
        @Override
        public void execute(Runnable task) {
            task.run();
        }
    };

    private static void copy(AdFuture<Object> from, AdFuture<Object> to) {
        try {
            to.set(from.get());
        } catch (Throwable t) {
            to.setFailure(cause(t));
        }
    }

    private static Throwable cause(Throwable t) {
        return t instanceof ExecutionException && t.getCause() != null ? t.getCause() : t;
    }
}
