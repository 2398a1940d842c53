package com.allarel.GPS.map.navigation;

/**
 * The build's constants, which the Gradle build used to generate; the Maven build has them here.
 */
public final class BuildConfig {
    /** The application id, the package named in the manifest. */
    public static final String APPLICATION_ID = "com.allarel.GPS.map.navigation";
}
