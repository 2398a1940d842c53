// Stand-in for Google Play Billing's BillingClientImpl (obfuscated c.b.a.a.d): the fields and
// members that PurchasePresenter and InAppPurchasePresenter reach into. The presenters bind the
// Play Store's billing service themselves. This stand-in has no client for that service's
// interface, so it never becomes ready: setup reports billing unavailable, requests answer
// "service disconnected", and it never reports a purchase.
package c.b.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.content.ServiceConnection;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class d extends c_2 {
    private static final String TAG = "BillingClient";

    /** Client state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a_4;
    /** Library version sent to the billing service as "playBillingLibraryVersion". */
    public String b_3 = "3.0.3";
    /** Delivers purchase updates (the PURCHASES_UPDATED broadcast) to the listener. */
    public final w d_4;
    /** Application context. */
    public Context e;
    /** Application context, used to bind and unbind the billing service. */
    public Context f;
    /** The billing service's binder; never set, since this stand-in can't talk to the service. */
    public IBinder g;
    /** The connection to the billing service while binding. */
    public a h;
    /** Service supports subscriptions. */
    public boolean i;
    /** Service supports subscription updates. */
    public boolean j;
    /** Service supports extra params on the buy intent (IAB v6). */
    public boolean l;
    /** Service supports IAB v9 (acknowledge, pending purchases). */
    public boolean n;
    /** Service supports multi-item purchases and offer tokens. */
    public boolean r;
    /** Pending purchases enabled by the app. */
    public boolean s;
    /** Runs the requests off the main thread. */
    public ExecutorService t_2;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /** newBuilder(context).enablePendingPurchases().setListener(listener).build(). */
    public d(boolean enablePendingPurchases, Context context, h_2 listener) {
        e = context.getApplicationContext();
        f = e;
        s = enablePendingPurchases;
        d_4 = new w(e, listener);
    }

    @Override
    public boolean b() {
        return a_4 == 2 && g != null && h != null;
    }

    @Override
    public g_2 a(String feature) {
        // Feature support is asked of the connected billing service; this client never connects.
        return t.m;
    }

    /** Reports a failed request to the purchases listener and returns it. */
    public g_2 c(g_2 result) {
        d_4.b.a_4.a(result, null);
        return result;
    }

    /** The result for a request that could not be started. */
    public g_2 g() {
        return a_4 == 0 || a_4 == 3 ? t.m : t.k;
    }

    /**
     * Runs the request on the executor; if it has not finished within (most of) the timeout it is
     * cancelled and onTimeout runs on the main thread. Null when it cannot be submitted.
     */
    public <T> Future<T> d(Callable<T> request, long timeoutMillis, final Runnable onTimeout) {
        if (t_2 == null) {
            t_2 = Executors.newFixedThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors()));
        }
        try {
            final Future<T> future = t_2.submit(request);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!future.isDone() && !future.isCancelled()) {
                        future.cancel(true);
                        c.d.b.b.g.j.a.f(TAG, "Async task is taking too long, cancel it!");
                        if (onTimeout != null) onTimeout.run();
                    }
                }
            }, (long) (timeoutMillis * 0.95));
            return future;
        } catch (Exception e) {
            c.d.b.b.g.j.a.f(TAG, "Async task throws exception " + e);
            return null;
        }
    }

    /** Runs a listener call on the main thread, as the library delivers its answers. */
    void post(Runnable call) {
        uiHandler.post(call);
    }

    /** The answer a buy-intent request gets: the service is not connected. */
    Bundle disconnectedBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", t.m.a);
        bundle.putString("DEBUG_MESSAGE", t.m.b);
        return bundle;
    }

    /**
     * The connection to the Play billing service. A bound service can't be used (this stand-in has
     * no client for its interface), so setup reports billing unavailable and the client stays
     * disconnected.
     */
    public final class a implements ServiceConnection {
        /** Guards the listener and the disconnected flag. */
        public final Object a_4 = new Object();
        /** Set once the client is ended; no more callbacks after that. */
        public boolean b_3;
        /** Told how setup ends and when the service goes away. */
        public e_2 c_4;

        /** The second argument is the library's synthetic constructor marker; always null. */
        public a(e_2 listener, Object unused) {
            c_4 = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            c.d.b.b.g.j.a.f(TAG, "Billing service connected, but this client can't use it.");
            f.unbindService(this);
            d.this.a_4 = 0;
            report(t.c_4);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            c.d.b.b.g.j.a.f(TAG, "Billing service disconnected.");
            g = null;
            d.this.a_4 = 0;
            synchronized (a_4) {
                if (c_4 != null) c_4.c();
            }
        }

        private void report(final g_2 result) {
            post(new Runnable() {
                @Override
                public void run() {
                    synchronized (a.this.a_4) {
                        if (!b_3 && c_4 != null) c_4.b(result);
                    }
                }
            });
        }
    }
}
