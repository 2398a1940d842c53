// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names AdFuture: a result that arrives later (the SDK's ListenableFuture): set once with a value or a failure,
// listeners run on their executor when it is done.
package ads.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class AdFuture<T> {
    private final CountDownLatch done = new CountDownLatch(1);
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean finished;
    private T value;
    private Throwable failure;

    public final void set(T value) {
        finish(value, null);
    }

    public final void setFailure(Throwable failure) {
        finish(null, failure);
    }

    private void finish(T value, Throwable failure) {
        List<Runnable> toRun;
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            this.value = value;
            this.failure = failure;
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        done.countDown();
        for (Runnable listener : toRun) {
            listener.run();
        }
    }

    public final void addListener(final Runnable listener, final Executor executor) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                executor.execute(listener);
            }
        };
        synchronized (this) {
            if (!finished) {
                listeners.add(call);
                return;
            }
        }
        call.run();
    }

    public final T get() throws InterruptedException, ExecutionException {
        done.await();
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return value;
    }
}
