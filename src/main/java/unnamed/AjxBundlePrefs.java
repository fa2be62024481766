package unnamed;

/** The stored state of the app's AJX bundles: their names and info, the engine version and the app version they came with. */
public final class AjxBundlePrefs {
    private AjxBundlePrefs() {
    }

    public static PreferenceStore getStore() {
        return new PreferenceStore("Aui_Cache");
    }

    public static void saveBundleNames(String names) {
        getStore().putString("ajx_bundle_names", names);
    }

    public static void saveBundleInfo(String info) {
        getStore().putString("ajx_bundle_info", info);
    }

    public static String getBundleInfo() {
        return getStore().getString("ajx_bundle_info", "");
    }

    public static void saveDiffNames(String names) {
        getStore().putString("ajx_diff_names", names);
    }

    public static void saveDiffInfo(String info) {
        getStore().putString("ajx_diff_info", info);
    }

    public static void saveEngineVersion(String version) {
        getStore().putString("ajx_engine_version", version);
    }

    public static void saveAppVersionCode(int versionCode) {
        getStore().putInt("ajx_app_version", versionCode);
    }

    public static void saveAppVersionName(String versionName) {
        getStore().putString("ajx_app_version_name", versionName);
    }

    /** The downloads the last bundle check left unfinished (ReportUtils.saveUpdateTasks); "" when none. */
    public static String getSpiderPath() {
        return ReportUtils.getStorage().getString("last_check_update_task", "");
    }
}
