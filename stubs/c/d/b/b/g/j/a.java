// Stand-in for the Play Billing library's internal helper (obfuscated c.d.b.b.g.j.a,
// com.google.android.gms.internal.play_billing): logging and reading a response out of a Bundle.
package c.d.b.b.g.j;

import android.os.Bundle;
import android.util.Log;

public final class a {
    private a() {
    }

    /** Logs a warning. */
    public static void f(String tag, String message) {
        Log.w(tag, message);
    }

    /** Logs a verbose message. */
    public static void c(String tag, String message) {
        Log.v(tag, message);
    }

    /** The "RESPONSE_CODE" of a billing Bundle: 6 (error) if there is no bundle or a bad value, 0 if absent. */
    public static int a(Bundle bundle, String tag) {
        if (bundle == null) {
            f(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            c(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        f(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    /** The "DEBUG_MESSAGE" of a billing Bundle, or "" when there is none. */
    public static String e(Bundle bundle, String tag) {
        if (bundle == null) {
            f(tag, "Unexpected null bundle received!");
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        if (message == null) {
            c(tag, "getDebugMessageFromBundle() got null response code, assuming OK");
            return "";
        }
        return message.toString();
    }
}
