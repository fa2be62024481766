// Stands in for the Amap shiva client's device facts (com.amap.shiva.util, not served).
package com.amap.shiva.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    /** The kernel version. */
    public static String getCoreVersion() {
        return System.getProperty("os.version", "");
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** An su binary on the usual paths, or a build signed with test keys. */
    public static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/data/local/xbin/", "/data/local/bin/"}) {
            if (new File(dir + "su").exists()) return true;
        }
        return false;
    }

    /** The build names of the stock emulators. */
    public static boolean isEmulator(Context context) {
        String f = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        return f.startsWith("generic") || f.startsWith("unknown") || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)
                || Build.PRODUCT.contains("sdk");
    }
}
