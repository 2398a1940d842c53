// Stand-in for Google Play Billing's queryPurchases request (obfuscated c.b.a.a.k), run by
// PurchasePresenter on the client's executor.
package c.b.a.a;

import com.android.billingclient.api.Purchase;

import java.util.concurrent.Callable;

public class k_2 implements Callable<Purchase.a> {
    private final d client;
    private final String skuType;

    public k_2(d client, String skuType) {
        this.client = client;
        this.skuType = skuType;
    }

    @Override
    public Purchase.a call() {
        // Owned purchases of skuType are asked of the billing service; with none connected there is
        // no list.
        c.d.b.b.g.j.a.c("BillingClient", "Querying owned items, item type: " + skuType + "; not connected");
        return new Purchase.a(client.g(), null);
    }
}
