package unnamed;

import com.autonavi.common.utils.Logs;

/**
 * Records the version the app reports about itself (AppEnvironment), and the last bundle check's answer and its
 * unfinished downloads (BundleUpdateManager; MultiBundleCache keeps those of the engine bundles).
 */
public final class ReportUtils {
    private ReportUtils() {
    }

    public static void report(int versionCode) {
        Logs.i("ReportUtils", "versionCode " + versionCode);
    }

    public static void report(String versionName) {
        Logs.i("ReportUtils", "versionName " + versionName);
    }

    public static PreferenceStore getStorage() {
        return AjxBundlePrefs.getStore();
    }

    public static void saveUpdateTasks(String tasks) {
        getStorage().putString("last_check_update_task", tasks);
    }

    public static String getLastCheckResult() {
        return getStorage().getString("last_check_update_response", "");
    }

    public static void saveLastCheckResult(String response) {
        getStorage().putString("last_check_update_response", response);
    }
}
