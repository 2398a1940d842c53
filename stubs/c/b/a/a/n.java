// Stand-in for Google Play Billing's querySkuDetailsAsync request (obfuscated c.b.a.a.n), run by
// PurchasePresenter on the client's executor.
package c.b.a.a;

import java.util.List;
import java.util.concurrent.Callable;

public class n implements Callable<Void> {
    private final d client;
    private final String skuType;
    private final List<u> skus;
    private final i_2 listener;

    /** The fourth argument is the library's synthetic marker; always null. */
    public n(d client, String skuType, List<u> skus, Object unused, i_2 listener) {
        this.client = client;
        this.skuType = skuType;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() {
        // SKU details come from the billing service; with none connected there are none.
        c.d.b.b.g.j.a.f("BillingClient", "querySkuDetailsAsync got no service for " + skus.size()
                + " SKU(s) of type " + skuType);
        final g_2 result = client.g();
        client.post(new Runnable() {
            @Override
            public void run() {
                listener.a(result, null);
            }
        });
        return null;
    }
}
