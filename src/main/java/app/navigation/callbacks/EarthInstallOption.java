/*
 * Carries the HomeFragment handed to InstallEarthListener by the Google Earth install dialog.
 */
package app.navigation.callbacks;

import com.allarel.GPS.map.navigation.fragments.HomeFragment;

public class EarthInstallOption {

    public final HomeFragment fragment;

    public EarthInstallOption(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
