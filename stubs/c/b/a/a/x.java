// Stand-in for Google Play Billing's internal BillingBroadcastReceiver (obfuscated c.b.a.a.x): turns
// the Play Store's PURCHASES_UPDATED broadcast into onPurchasesUpdated. It passes on the response
// code and debug message the broadcast carries; purchases come only from the billing service this
// stand-in never reaches, so the purchase list it passes is always null.
package c.b.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class x extends BroadcastReceiver {
    private static final String TAG = "BillingBroadcastManager";

    /** The app's PurchasesUpdatedListener. */
    public final h_2 a_4;
    /** Registered flag, kept by the code that registers it. */
    public boolean b;
    /** The manager that owns this receiver. */
    public final w c_4;

    public x(w manager, h_2 listener) {
        c_4 = manager;
        a_4 = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        g_2.Builder result = g_2.a();
        result.a = c.d.b.b.g.j.a.a(extras, TAG);
        result.b = c.d.b.b.g.j.a.e(extras, TAG);
        a_4.a(result.a(), null);
    }
}
