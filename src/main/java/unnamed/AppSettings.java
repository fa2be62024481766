package unnamed;

/** The AJX settings of this build. */
public final class AppSettings {
    /** A CPOS build reloads its bundles at every start (Ajx3BundleDataManager.isAppVersionChanged); this one is not. */
    public static boolean cposMode = false;
    /** The engine bundle's background service, started once the engine is loaded. */
    public static String serviceName = "ajx_bundle_driver_service";

    private AppSettings() {
    }
}
