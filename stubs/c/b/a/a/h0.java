// Stand-in for Google Play Billing's subscription-replace buy-intent request (obfuscated
// c.b.a.a.h0), run by InAppPurchasePresenter on the client's executor.
package c.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class h0 implements Callable<Bundle> {
    private final d client;

    /** The other arguments are what the billing service would be sent. */
    public h0(d client, f_2 params, SkuDetails skuDetails) {
        this.client = client;
    }

    @Override
    public Bundle call() {
        // The buy intent comes from the billing service; with none connected there is none.
        return client.disconnectedBundle();
    }
}
