// Stand-in for Google Play Billing's BillingResult (obfuscated c.b.a.a.g) and its Builder.
package c.b.a.a;

public final class g_2 {
    /** Response code (BillingResponseCode: 0 OK, 3 billing unavailable, -1 disconnected...). */
    public final int a;
    /** Debug message. */
    public final String b;

    g_2(int responseCode, String debugMessage) {
        a = responseCode;
        b = debugMessage;
    }

    /** newBuilder(). */
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        public int a;
        public String b = "";

        /** build(). */
        public g_2 a() {
            return new g_2(a, b);
        }
    }
}
