// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (obfuscated c.b.a.a.b).
package c.b.a.a;

public interface b {
    /** onAcknowledgePurchaseResponse(result). */
    void a(g_2 result);
}
