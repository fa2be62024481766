/*
 * Public static mutable flags and a string, readable and writable from any class.
 */
package unnamed;

public final class AppFlags {
    public static boolean isEnabled = false;
    public static boolean isDebugMode = false;

    public static String value = "";
}
