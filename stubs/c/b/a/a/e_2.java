// Stand-in for Google Play Billing's BillingClientStateListener (obfuscated c.b.a.a.e).
package c.b.a.a;

public interface e_2 {
    /** onBillingSetupFinished(result). */
    void b(g_2 result);

    /** onBillingServiceDisconnected(). */
    void c();
}
