// Stand-in for Google Play Billing's acknowledgePurchase timeout (obfuscated c.b.a.a.e0).
package c.b.a.a;

public class e0 implements Runnable {
    private final b listener;

    public e0(b listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(t.n);
    }
}
