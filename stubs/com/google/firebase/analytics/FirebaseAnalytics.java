// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics). Nothing is
// sent anywhere: logEvent checks the event name by Firebase's rules and writes the event and its
// parameters to android.util.Log (tag "FA"); an invalid name is logged as an error and dropped.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static final int MAX_NAME_LENGTH = 40;
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};
    private static FirebaseAnalytics instance;

    private final String packageName;

    private FirebaseAnalytics(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        String problem = checkName(name);
        if (problem != null) {
            Log.e(TAG, "Event dropped, " + problem + ": " + name);
            return;
        }
        StringBuilder text = new StringBuilder("Logging event: origin=app, app=").append(packageName)
                .append(", name=").append(name).append(", params=Bundle[{");
        // Parameters are logged as given; Firebase also checks parameter names, their count and
        // value lengths, which this stub does not.
        if (params != null) {
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            for (int i = 0; i < keys.size(); i++) {
                if (i > 0) {
                    text.append(", ");
                }
                text.append(keys.get(i)).append('=').append(params.get(keys.get(i)));
            }
        }
        Log.i(TAG, text.append("}]").toString());
    }

    /** Firebase's event name rules: 1-40 letters, digits or '_', a letter first, no reserved prefix. */
    private static String checkName(String name) {
        if (name == null || name.isEmpty()) {
            return "name is empty";
        }
        if (name.length() > MAX_NAME_LENGTH) {
            return "name is longer than " + MAX_NAME_LENGTH + " characters";
        }
        if (!Character.isLetter(name.charAt(0))) {
            return "name must start with a letter";
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c != '_' && !Character.isLetterOrDigit(c)) {
                return "name may hold only letters, digits and '_'";
            }
        }
        // Only prefixes are checked; Firebase also reserves some whole event names, which this
        // stub lets through.
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return "name starts with the reserved prefix " + prefix;
            }
        }
        return null;
    }
}
