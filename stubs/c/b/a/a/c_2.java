// Stand-in for Google Play Billing's BillingClient (obfuscated c.b.a.a.c): the two calls the
// billing presenters make on it.
package c.b.a.a;

public abstract class c_2 {
    /** isReady(): true only while connected to the Play billing service. */
    public abstract boolean b();

    /** isFeatureSupported(feature). */
    public abstract g_2 a(String feature);
}
