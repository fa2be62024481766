package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.server.aos.serverkey;
import com.valdevia.app.BaseMapApplication;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** The device's identifiers and the app's version, as the requests carry them. */
public final class DeviceInfo {
    private static final AtomicInteger step = new AtomicInteger();
    /** The app that last opened this one through a scheme url ("sourceApplication"). */
    public static volatile String sourceApplication;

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

    /** The channel the app is published on. */
    public static String getDic() {
        return serverkey.getAosChannel();
    }

    /** The product id: the app's terminal code. */
    public static String getDip() {
        return UrlConstants.getTerminal();
    }

    /** The device model. */
    public static String getDeviceExtra() {
        return Build.MODEL;
    }

    /** The terminal id: the app's id of this install. */
    public static String getTid() {
        return getAdiu();
    }

    public static String getSessionId() {
        return BaseMapApplication.mSid;
    }

    /** The step of the session: each read is the next one. */
    public static String getStepId() {
        return String.valueOf(step.incrementAndGet());
    }

    /** The client's platform and OS version, e.g. android_15. */
    public static String getCifa() {
        return "android_" + Build.VERSION.RELEASE;
    }

    public static void recordSourceApplication(String source) {
        sourceApplication = source;
    }
}
