// Stand-in for Google Play Billing's internal BillingBroadcastManager (obfuscated c.b.a.a.w): holds
// the receiver of the Play Store's PURCHASES_UPDATED broadcast, which PurchasePresenter registers.
package c.b.a.a;

import android.content.Context;

public class w {
    /** The context the receiver is registered on. */
    public final Context a_4;
    /** The purchases-updated receiver. */
    public final x b;

    public w(Context context, h_2 listener) {
        a_4 = context;
        b = new x(this, listener);
    }

    /** destroy(): unregisters the receiver if it is registered. */
    public void a() {
        if (b.b) {
            a_4.unregisterReceiver(b);
            b.b = false;
        }
    }
}
