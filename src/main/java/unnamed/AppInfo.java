package unnamed;

import org.json.JSONObject;

/** The app's version and install facts (AppInstallInfo); saved as JSON. */
public final class AppInfo {
    public String versionName = "";
    public String buildNumber = "";
    public String deviceId = "";
    public String firstInstallTime = "";
    public String lastUpdateTime = "";

    /** The AppInfo a JSON text holds; empty fields for what it lacks or cannot be read. */
    public static AppInfo parse(String json) {
        AppInfo info = new AppInfo();
        JSONObject o;
        try {
            o = new JSONObject(json);
        } catch (Exception e) {
            return info;
        }
        info.versionName = o.optString("versionName");
        info.buildNumber = o.optString("buildNumber");
        info.deviceId = o.optString("deviceId");
        info.firstInstallTime = o.optString("firstInstallTime");
        info.lastUpdateTime = o.optString("lastUpdateTime");
        return info;
    }
}
