// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names SignalServiceClient: the client of the Play services signal service. The Google Play services
// app that hosts it is absent here: connect() reports SERVICE_MISSING to the failed-listener on the client's
// looper, and getSignalService() has no service to give.
package ads.engine;

import android.content.Context;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;

import ads.common.client.BaseServiceClient;
import com.google.android.gms.common.ConnectionResult;

public class SignalServiceClient extends BaseServiceClient {
    public static final String SERVICE_ACTION = "com.google.android.gms.gass.START";

    private final Context context;
    private final Handler handler;
    private final ConnectionFailedListener failedListener;

    public SignalServiceClient(Context context, Looper looper, ConnectionCallbacks callbacks, ConnectionFailedListener failedListener, int clientVersion) {
        super(callbacks);
        this.context = context;
        this.handler = new Handler(looper);
        this.failedListener = failedListener;
    }

    public void connect() {
        state = CONNECTING;
        Intent intent = new Intent(SERVICE_ACTION).setPackage("com.google.android.gms");
        final boolean present = context.getPackageManager().resolveService(intent, 0) != null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = DISCONNECTED;
                // There is no client for the service's binder protocol here either way.
                failedListener.onConnectionFailed(new ConnectionResult(present
                        ? ConnectionResult.SERVICE_INVALID : ConnectionResult.SERVICE_MISSING));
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
