// Stand-in for Google Play Billing's acknowledgePurchase request (obfuscated c.b.a.a.a0), run by
// PurchasePresenter on the client's executor.
package c.b.a.a;

import java.util.concurrent.Callable;

public class a0 implements Callable<Void> {
    private final d client;
    private final a params;
    private final b listener;

    public a0(d client, a params, b listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        // The acknowledgement goes to the billing service; with none connected it fails.
        c.d.b.b.g.j.a.f("BillingClient", "Error acknowledge purchase " + params.a + "; not connected");
        final g_2 result = client.g();
        client.post(new Runnable() {
            @Override
            public void run() {
                listener.a(result);
            }
        });
        return null;
    }
}
