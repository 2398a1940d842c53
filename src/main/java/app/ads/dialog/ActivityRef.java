/*
 * Holds a single MainActivity reference, which is set at construction and never reassigned.
 */
package app.ads.dialog;

import com.allarel.GPS.map.navigation.activity.MainActivity;

/**
 * {@link MainActivity} Wrapper
 */
public final class ActivityRef {
    public final MainActivity activity;

    public ActivityRef(MainActivity reference) {
        activity = reference;
    }
}
