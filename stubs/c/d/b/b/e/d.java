// Stand-in for com.google.android.gms.dynamic.ObjectWrapper (Play services basement), reached only through
// this obfuscated name: wraps an object to hand it to the ads SDK's remote side.
package c.d.b.b.e;

public final class d<T> {
    public final T a;

    public d(T wrapped) {
        a = wrapped;
    }
}
