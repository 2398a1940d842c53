// Stand-in for com.google.android.gms.ads.AdRequest (Mobile Ads SDK 19.x) and its Builder (e_2.a),
// reached only through these obfuscated names: a request carries no targeting.
package c.d.b.b.a;

public final class e_2 {
    public e_2(a builder, Object unused) {
    }

    public static final class a {
    }
}
