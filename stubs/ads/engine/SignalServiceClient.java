// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names SignalServiceClient: the client of the Play services signal service. The Google Play services
// app that hosts it is absent here (and there is no client for the service's binder protocol): connect()
// reports a connection failure to the failed-listener on the client's looper, and getSignalService() has
// no service to give.
package ads.engine;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;

import ads.common.client.BaseServiceClient;
import com.google.android.gms.common.ConnectionResult;

public class SignalServiceClient extends BaseServiceClient {
    private final Handler handler;
    private final ConnectionFailedListener failedListener;

    /** The context, callbacks and client version are what the service would be bound with. */
    public SignalServiceClient(Context context, Looper looper, ConnectionCallbacks callbacks, ConnectionFailedListener failedListener, int clientVersion) {
        this.handler = new Handler(looper);
        this.failedListener = failedListener;
    }

    public void connect() {
        state = CONNECTING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = DISCONNECTED;
                failedListener.onConnectionFailed(new ConnectionResult());
            }
        });
    }

    public SignalService getSignalService() throws DeadObjectException {
        if (!isConnected()) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        throw new DeadObjectException();
    }
}
