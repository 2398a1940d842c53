// Stand-in for com.nined.fcm.services.FcmFireBaseMessagingService (the maker's Firebase Cloud
// Messaging helper). There is no Firebase messaging here: initialize() only records, once, that
// push messaging was asked for and is not available, and writes that to the log.
package com.nined.fcm.services;

import android.util.Log;

public class FcmFireBaseMessagingService {
    private static final String TAG = "FcmFireBaseMessaging";
    private static boolean initialized;

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        Log.i(TAG, "Push messaging is not available: no Firebase Cloud Messaging in this build");
    }
}
