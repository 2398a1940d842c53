// Stand-in for the Mobile Ads SDK's client runtime singleton (com.google.android.gms.internal.ads, 19.x),
// reached only through this obfuscated name: j = the instance, f = its flag store, f.a(flag) = the flag's
// value from the flag preferences, or its default when unset or not opened yet.
package c.d.b.b.g.a;

public final class pi2 {
    public static final pi2 j = new pi2();

    public final Store f = new Store();

    public static final class Store {
        @SuppressWarnings("unchecked")
        public <T> T a(m_2<T> flag) {
            Object value = a0.flags == null ? null : a0.flags.getAll().get(flag.key);
            return value != null && flag.defaultValue.getClass().isInstance(value) ? (T) value : flag.defaultValue;
        }
    }
}
