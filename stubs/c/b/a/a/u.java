// Stand-in for Google Play Billing's per-SKU query parameter (obfuscated c.b.a.a.u) used by
// querySkuDetailsAsync.
package c.b.a.a;

public class u {
    /** The SKU id. */
    public final String a;

    /** The second argument is the library's synthetic constructor marker; always null. */
    public u(String sku, Object unused) {
        a = sku;
    }
}
