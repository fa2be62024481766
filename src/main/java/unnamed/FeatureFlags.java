package unnamed;

/** The app's switches and settings. */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** The directory, under the app's files, of the AJX bundles. */
    public static String getBundleDirName() {
        return "ajxbase";
    }
}
