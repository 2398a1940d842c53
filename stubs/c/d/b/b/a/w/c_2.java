// Stand-in for com.google.android.gms.ads.initialization.OnInitializationCompleteListener (Mobile Ads SDK
// 19.x), reached only through this obfuscated name: a(status) = onInitializationComplete.
package c.d.b.b.a.w;

public interface c_2 {
    void a(b status);
}
