// Stand-in for Google Play Billing's querySkuDetailsAsync timeout (obfuscated c.b.a.a.y).
package c.b.a.a;

public class y implements Runnable {
    private final i_2 listener;

    public y(i_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(t.n, null);
    }
}
