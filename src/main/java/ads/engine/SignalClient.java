/*
 * Fetches an AdSignals message from a remote service and hands it to consumers through
 * signalQueue. Construction starts a dedicated handler thread and begins connecting at once, and
 * the connection callbacks then run the request. A successful response is enqueued as received,
 * while a suspended or failed connection, or an error during the request, enqueues a placeholder
 * from buildEmptySignal instead. After a connected attempt the client disconnects and stops its
 * thread, whichever way the request ended.
 */
package ads.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.HandlerThread;

import ads.common.client.BaseServiceClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.zzdtr;
import com.google.android.gms.internal.ads.zzdtt;

import java.util.concurrent.LinkedBlockingQueue;

public final class SignalClient implements BaseServiceClient.ConnectionCallbacks, BaseServiceClient.ConnectionFailedListener {
    public final LinkedBlockingQueue<AdSignals> signalQueue;
    public final HandlerThread handlerThread;
    public final String packageName;
    public final String clientVersion;
    public SignalServiceClient serviceClient;

    /**
     * The thread must be started before its looper is available, and the queue is created before
     * connect() so callbacks find it in place.
     */
    public SignalClient(Context context, String packageName, String clientVersion) {
        this.packageName = packageName;
        this.clientVersion = clientVersion;
        this.handlerThread = new HandlerThread("GassClient");
        this.handlerThread.start();
        this.serviceClient = new SignalServiceClient(context, this.handlerThread.getLooper(), this, this, 9200000);
        this.signalQueue = new LinkedBlockingQueue();
        this.serviceClient.connect();
    }

    /**
     * Disconnects only while connected or connecting, so calling it again after teardown does
     * nothing.
     */
    public final void disconnect() {
        BaseServiceClient client = this.serviceClient;
        if (client != null) {
            if (client.isConnected() || this.serviceClient.isConnecting()) {
                this.serviceClient.disconnect();
            }
        }
    }

    /**
     * put on this unbounded queue does not wait for space; it throws only if the thread is
     * interrupted, in which case no placeholder is enqueued.
     */
    @Override
    public final void onConnectionSuspended(int cause) {
        try {
            this.signalQueue.put(buildEmptySignal());
        } catch (InterruptedException e) {}
    }

    /**
     * A failed connection enqueues the same placeholder as a suspension.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult res) {
        try {
            this.signalQueue.put(buildEmptySignal());
        } catch (InterruptedException e) {}
    }

    @Override
    public final void onConnected(Bundle extras) {
        // If the service cannot be obtained, service stays null and the whole request and teardown
        // below are skipped.
        SignalService service = null;
        try {
            service = this.serviceClient.getSignalService();
        } catch (DeadObjectException | IllegalStateException e) {
        }

        if (service != null) {
            try {
                zzdtt resp = service.requestSignals(new zzdtr(this.packageName, this.clientVersion));
                // The response may hold the signals only in serialized form; they are parsed into
                // d once and the bytes dropped, and a parse failure becomes an
                // IllegalStateException handled by the catch below.
                if (resp.d == null) {
                    try {
                        resp.d = AdSignals.parseFrom(resp.e, ExtensionRegistry.emptyRegistry());
                        resp.e = null;
                    } catch (InvalidProtoException ex) {
                        throw new IllegalStateException(ex);
                    }
                }
                resp.F();
                this.signalQueue.put(resp.d);
            } catch (Throwable ignored) {
                try {
                    this.signalQueue.put(buildEmptySignal());
                } catch (InterruptedException interrupted) {
                } finally {
                    disconnect();
                    this.handlerThread.quit();
                }
                return;
            }

            disconnect();
            this.handlerThread.quit();
        }
    }

    /**
     * The placeholder has only its status bits set, to 32768.
     */
    public static AdSignals buildEmptySignal() {
        AdSignals.Builder builder = AdSignals.newBuilder();
        builder.setStatusBits(32768L);
        return (AdSignals) builder.build();
    }
}
