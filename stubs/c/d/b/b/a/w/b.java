// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (Mobile Ads SDK 19.x),
// reached only through this obfuscated name.
package c.d.b.b.a.w;

public interface b {
}
