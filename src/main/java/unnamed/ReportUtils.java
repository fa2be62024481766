package unnamed;

import com.autonavi.common.utils.Logs;

/** Records the version the app reports about itself (AppEnvironment). */
public final class ReportUtils {
    private ReportUtils() {
    }

    public static void report(int versionCode) {
        Logs.i("ReportUtils", "versionCode " + versionCode);
    }

    public static void report(String versionName) {
        Logs.i("ReportUtils", "versionName " + versionName);
    }
}
