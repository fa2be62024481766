package unnamed;

public final class SdkVersion {
    /**
     * These three fields describe one version in different formats, so change them together.
     */
    public static String versionName = "4.80.0.0025";
    public static String shortVersion = "4800";
    public static String buildNumber = "040800";
    public SdkVersion() {
    }
}
