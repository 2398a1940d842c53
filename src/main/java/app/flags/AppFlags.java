/*
 * Two global static boolean flags; both are false until something assigns them.
 */
package app.flags;

public class AppFlags {

    public static boolean isReady;
    public static boolean isActive;

}
