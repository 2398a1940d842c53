// Stand-in for the Mobile Ads SDK's InitializationStatus of its setting manager
// (com.google.android.gms.internal.ads, 19.x), reached only through this obfuscated name.
package c.d.b.b.g.a;

public final class bl2 implements c.d.b.b.a.w.b {
    /** The manager is the one whose status this is; no adapter status is kept. */
    public bl2(wk2 manager) {
    }
}
