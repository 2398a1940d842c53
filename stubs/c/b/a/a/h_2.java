// Stand-in for Google Play Billing's PurchasesUpdatedListener (obfuscated c.b.a.a.h).
package c.b.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface h_2 {
    /** onPurchasesUpdated(result, purchases). */
    void a(g_2 result, List<Purchase> purchases);
}
