// Stand-in for Google Play Billing's BillingFlowParams (obfuscated c.b.a.a.f), filled in field by
// field as InAppPurchasePresenter does.
package c.b.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class f_2 {
    /** The SKU carries a package name (counts as an extra param). */
    public boolean a;
    /** Account id. */
    public String b;
    /** Old SKU being replaced. */
    public String c;
    /** Purchase token of the old SKU. */
    public String d;
    /** Obfuscated profile id. */
    public String e;
    /** Proration mode; 0 for none. */
    public int f;
    /** The SKUs to buy. */
    public ArrayList<SkuDetails> g;
    /** VR purchase flow. */
    public boolean h;

    /** The argument is the library's synthetic constructor marker; always null. */
    public f_2(Object unused) {
    }
}
