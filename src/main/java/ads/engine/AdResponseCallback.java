/*
 * Declares the binder interface through which ad lifecycle events reach a listener, each keyed by
 * a RemoteHandle; onSignalError and onAdError also carry an integer code, onAdResult carries a
 * payload object, and onExtras carries only a Bundle.
 */
package ads.engine;

import android.os.Bundle;
import android.os.IInterface;

import ads.remote.RemoteHandle;
import com.google.android.gms.internal.ads.zzava;

public interface AdResponseCallback extends IInterface {
    void onSignalReady(RemoteHandle handle);

    void onSignalError(RemoteHandle handle, int errorCode);

    void onAdLoaded(RemoteHandle handle);

    void onAdOpened(RemoteHandle handle);

    void onAdClosed(RemoteHandle handle);

    void onExtras(Bundle bundle);

    void onAdClicked(RemoteHandle handle);

    void onAdResult(RemoteHandle handle, zzava payload);

    void onAdImpression(RemoteHandle handle);

    void onAdFailed(RemoteHandle handle);

    void onAdError(RemoteHandle handle, int errorCode);

    void onAdDestroyed(RemoteHandle handle);
}
