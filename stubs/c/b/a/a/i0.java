// Stand-in for Google Play Billing's buy-intent request with extra params (obfuscated c.b.a.a.i0),
// run by InAppPurchasePresenter on the client's executor.
package c.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class i0 implements Callable<Bundle> {
    private final d client;

    /** The other arguments are what the billing service would be sent. */
    public i0(d client, int apiVersion, SkuDetails skuDetails, String skuType, f_2 params, Bundle extraParams) {
        this.client = client;
    }

    @Override
    public Bundle call() {
        // The buy intent comes from the billing service; with none connected there is none.
        return client.disconnectedBundle();
    }
}
