package unnamed;

/** A version that replaces the package's own when set (AppEnvironment); empty means none. */
public final class VersionOverrides {
    public static String versionName;
    public static String versionCode;

    private VersionOverrides() {
    }
}
