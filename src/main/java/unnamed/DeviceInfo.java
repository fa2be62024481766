package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.autonavi.amap.app.AMapAppGlobal;

import java.util.UUID;

/** The device's identifiers and the app's version, as the requests carry them. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** The device id DeviceIdStore keeps ("" when none is stored). */
    public static String getDeviceId() {
        return DeviceIdStore.readDeviceId(AMapAppGlobal.getApplication(), false);
    }

    public static String getSdk() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getDiu() {
        return getDeviceId();
    }

    /** The device id kept before the current one. */
    public static String getDiu1() {
        return DeviceIdStore.readDeviceId(AMapAppGlobal.getApplication(), true);
    }

    /** The Android id. */
    public static String getDiu3() {
        String id = Settings.Secure.getString(AMapAppGlobal.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The app's own id of this install: made once, then kept. */
    public static synchronized String getAdiu() {
        SharedPreferences prefs = AMapAppGlobal.getApplication().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        String adiu = prefs.getString("adiu", null);
        if (adiu == null) {
            adiu = UUID.randomUUID().toString();
            prefs.edit().putString("adiu", adiu).apply();
        }
        return adiu;
    }

    /** The platform and version code, e.g. ANDH100. */
    public static String getDiv() {
        return "ANDH" + AppEnvironment.getAppVersionCode();
    }

    /** The version name. */
    public static String getDibv() {
        return AppEnvironment.getAppVersionName();
    }
}
