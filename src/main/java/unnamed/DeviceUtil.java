/*
 * Static checks of device state: whether the GPS provider is on, whether the app-ops fine-location
 * operation is allowed for the caller, and whether the device looks like a MIUI build judging by
 * its model or brand and a MIUI system property.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class DeviceUtil {

    /**
     * Any failure, including a missing location service, reports false.
     */
    public static boolean isGpsEnabled(Context context) {
        boolean result = false;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                result = locationManager.isProviderEnabled("gps");
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    @SuppressLint("InlinedApi")
    @TargetApi(19)
    public static boolean hasFineLocationPermission(Context context) {
        // Below API 19 no app-ops check is made, so access is assumed.
        if (Build.VERSION.SDK_INT < 19) {
            return true;
        }
        try {
            int checkPermission = ((AppOpsManager) context.getApplicationContext().getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow("android:fine_location", Binder.getCallingUid(), context.getPackageName());
            // Modes 0 (MODE_ALLOWED) and 4 (MODE_FOREGROUND) count as allowed and any other mode
            // as denied, while an exception is treated as allowed.
            if (checkPermission == 0 || checkPermission == 4) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return true;
        }
    }

    public static boolean isXiaomiMiui() {
        String model = Build.MODEL.toUpperCase(Locale.getDefault());
        String brand = Build.BRAND.toUpperCase(Locale.getDefault());
        // Requires a non-empty model, then "MI" or "HM" in the model or "XIAOMI" in the brand,
        // then a non-empty ro.miui.ui.version.name property. Both strings are uppercased in the
        // default locale, so brand "Xiaomi" passes the brand test.
        return !TextUtils.isEmpty(model) &&
                (model.contains("MI") || model.contains("HM") || !TextUtils.isEmpty(brand) && brand.contains("XIAOMI")) &&
                !TextUtils.isEmpty(SystemPropertyReader.getInstance().getProperty("ro.miui.ui.version.name"));
    }

}
