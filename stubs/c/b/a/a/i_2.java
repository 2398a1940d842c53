// Stand-in for Google Play Billing's SkuDetailsResponseListener (obfuscated c.b.a.a.i).
package c.b.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface i_2 {
    /** onSkuDetailsResponse(result, skuDetailsList). */
    void a(g_2 result, List<SkuDetails> skuDetailsList);
}
