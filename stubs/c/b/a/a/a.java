// Stand-in for Google Play Billing's AcknowledgePurchaseParams (obfuscated c.b.a.a.a), filled in
// field by field as PurchasePresenter does.
package c.b.a.a;

public class a {
    /** The purchase token to acknowledge. */
    public String a;

    /** The argument is the library's synthetic constructor marker; always null. */
    public a(Object unused) {
    }
}
