// Stand-in for Google Play Billing's plain buy-intent request (obfuscated c.b.a.a.l), run by
// InAppPurchasePresenter on the client's executor.
package c.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class l_2 implements Callable<Bundle> {
    private final d client;

    /** The other arguments are what the billing service would be sent. */
    public l_2(d client, SkuDetails skuDetails, String skuType) {
        this.client = client;
    }

    @Override
    public Bundle call() {
        // The buy intent comes from the billing service; with none connected there is none.
        return client.disconnectedBundle();
    }
}
