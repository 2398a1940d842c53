// Stand-in for the Mobile Ads SDK's mediation adapter creator (com.google.android.gms.internal.ads, 19.x),
// reached only through this obfuscated name: no mediation adapter is available here.
package c.d.b.b.g.a;

public final class ab {
}
