// Stand-in for the Mobile Ads SDK's client logger (com.google.android.gms.internal.ads zzayp / zzbbd in
// 19.x), reached by AdManager only through this obfuscated name: i3 = warning, X2 and b3 = error with cause.
package c.d.b.b.d;

import android.util.Log;

public final class j_2 {
    private static final String TAG = "Ads";

    private j_2() {
    }

    public static void i3(String message) {
        Log.w(TAG, message);
    }

    public static void X2(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }

    public static void b3(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }
}
