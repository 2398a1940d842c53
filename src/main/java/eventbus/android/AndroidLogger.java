package eventbus.android;

import android.util.Log;

import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

/**
 * Logs through android.util.Log under the fixed tag "EventBus"; the constructor's tag argument is
 * ignored.
 */
public class AndroidLogger implements Logger {
    public static final boolean hasAndroidLog;

    static {
        boolean found;
        try {
            Class.forName("android.util.Log");
            found = true;
        } catch (ClassNotFoundException unused) {
            found = false;
        }
        hasAndroidLog = found;
    }

    // The tag argument is not used; messages are always logged under "EventBus".
    public AndroidLogger(String tag) {
    }

    // Maps java.util.logging levels to android.util.Log priorities.
    public final int toAndroidPriority(Level level) {
        int intValue = level.intValue();
        // Below 500 (FINER, FINEST) gives 2 (VERBOSE), 500-799 (FINE, CONFIG) gives 3 (DEBUG),
        // 800-899 (INFO) gives 4.
        if (intValue < 800) {
            return intValue < 500 ? Log.VERBOSE : Log.DEBUG;
        } else if (intValue < 900) {
            return Log.INFO;
        } else {
            // 900-999 (WARNING) gives 5; 1000 and above (SEVERE) gives 6 (ERROR).
            return intValue < 1000 ? Log.WARN : Log.ERROR;
        }
    }

    @Override
    public void log(Level level, String msg) {
        // Level.OFF is never printed.
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), "EventBus", msg);
        }
    }

    @Override
    public void log(Level level, String msg, Throwable throwable) {
        if (level != Level.OFF) {
            // The stack trace goes on the line after the message.
            Log.println(toAndroidPriority(level), "EventBus", msg + "\n" + Log.getStackTraceString(throwable));
        }
    }
}
