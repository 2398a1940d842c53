// Stand-in for a Play services internal that ads/engine names BaseServiceClient: the base of service clients
// (BaseGmsClient): its connection state and callbacks.
package ads.common.client;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public abstract class BaseServiceClient {
    protected static final int DISCONNECTED = 0;
    protected static final int CONNECTING = 1;
    protected static final int CONNECTED = 2;

    protected volatile int state = DISCONNECTED;

    public boolean isConnected() {
        return state == CONNECTED;
    }

    public boolean isConnecting() {
        return state == CONNECTING;
    }

    public void disconnect() {
        state = DISCONNECTED;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle extras);

        void onConnectionSuspended(int cause);
    }

    public interface ConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
