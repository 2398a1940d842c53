// Stand-in for Google Play Billing's per-SKU query parameter (obfuscated c.b.a.a.u) used by
// querySkuDetailsAsync.
package c.b.a.a;

public class u {
    /** The SKU id would go to the billing service; the second argument is the library's synthetic
     * constructor marker, always null. */
    public u(String sku, Object unused) {
    }
}
