// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names SignalService: the Play services signal service (AIDL) that answers a signal request.
package ads.engine;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzdtr;
import com.google.android.gms.internal.ads.zzdtt;

public interface SignalService {
    zzdtt requestSignals(zzdtr request) throws RemoteException;
}
