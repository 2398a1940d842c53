// Stand-in for the Mobile Ads SDK's client flag (com.google.android.gms.internal.ads, 19.x), reached only
// through this obfuscated name: a key in the SDK's flag preferences and the value used when it is unset.
package c.d.b.b.g.a;

public final class m_2<T> {
    public final String key;
    public final T defaultValue;

    m_2(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
