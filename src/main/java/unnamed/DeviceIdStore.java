/*
 * Reads and saves an encoded device identifier under keys built from serverkey.getSdRoot(),
 * keeping one copy in system settings and one in the app's "SharedPreferences" preference file.
 * Reads try the system setting first and fall back to the preference file, copying a value found
 * there back into the system setting. getDeviceId fetches the current telephony device ID; when it
 * differs from the stored one, it moves the stored value to the old-ID key before saving the new
 * one. PhoneIdentifiers queries TelephonyManager only when READ_PHONE_STATE is granted.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.autonavi.server.aos.serverkey;

public final class DeviceIdStore {

    public static final String deviceIdKey = serverkey.getSdRoot() + "_device_id";
    public static final String oldDeviceIdKey = serverkey.getSdRoot() + "_device_id_old";

    /**
     * Returns an empty string both when nothing is stored and when the stored value is the
     * all-zero ID, so callers only need to check for emptiness.
     */
    public static String readDeviceId(Context context, boolean isOldDevice) {
        String deviceId = readStoredId(context, isOldDevice ? oldDeviceIdKey : deviceIdKey);
        if (TextUtils.isEmpty(deviceId) || TextUtils.equals("000000000000000", deviceId)) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * Returns null and leaves storage untouched when the telephony ID is unavailable or all zeros;
     * otherwise the fresh ID always overwrites the current key. Example: stored "A" and telephony
     * "B" save "A" under the old key and "B" under the current key. Stored "b" and telephony "B"
     * match ignoring case, so the old key is left alone.
     */
    public static String getDeviceId(@NonNull Context context) {
        String oldDeviceId = readDeviceId(context, false);
        String deviceId = PhoneIdentifiers.getImei(context);
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.equals("000000000000000", deviceId)) {
            if (!(TextUtils.isEmpty(oldDeviceId) || TextUtils.equals("000000000000000", oldDeviceId) || oldDeviceId.equalsIgnoreCase(deviceId))) {
                saveDeviceId(context, oldDeviceId, true);
            }
            saveDeviceIdNoBackup(context, deviceId);
            return deviceId;
        } else {
            return null;
        }
    }

    /**
     * An empty result means nothing usable was found. If the preference value fails to decode, the
     * method returns whatever empty value the decoder gave, which may be null.
     */
    private static String readStoredId(@NonNull Context context, @NonNull String key) {
        try {
            // Any exception from reading or decoding the system setting is swallowed so that the
            // preference fallback still runs.
            String encodedId = Settings.System.getString(context.getContentResolver(), key);
            if (!TextUtils.isEmpty(encodedId)) {
                String decodedId = serverkey.amapDecode(encodedId);
                if (!TextUtils.isEmpty(decodedId)) {
                    return decodedId;
                }
            }
        } catch (Exception ignored) {
        }
        String encodedId = "";
        // If the preference service or its file is missing, encodedId stays empty and the method
        // returns an empty string.
        PreferenceService preferenceService = ServiceLocator2.getService(PreferenceService.class);
        SharedPreferences sharedPreferences = preferenceService != null ? preferenceService.getSharedPreferences("SharedPreferences") : null;
        if (sharedPreferences != null) {
            encodedId = sharedPreferences.getString(key, "");
        }
        if (TextUtils.isEmpty(encodedId)) {
            return "";
        }
        String decodedId = serverkey.amapDecode(encodedId);
        if (TextUtils.isEmpty(decodedId)) {
            return decodedId;
        }
        // A preference value that decodes is copied back into the system setting in its encoded
        // form, so the next read can be served from there.
        writeSystemSetting(context, key, encodedId);
        return decodedId;
    }

    /**
     * From API 23 the write happens only if the app holds the write-settings grant; otherwise it
     * is skipped without notice. Failures are printed, not thrown.
     */
    private static void writeSystemSetting(@NonNull Context context, String key, String idEncoded) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.System.canWrite(context)) {
                    Settings.System.putString(context.getContentResolver(), key, idEncoded);
                }
            } else {
                Settings.System.putString(context.getContentResolver(), key, idEncoded);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty IDs, and IDs the encoder turns into an empty string, are ignored. The encoded value
     * goes to the system setting when that is writable, and to the preference file through
     * apply(), which saves asynchronously.
     */
    public static void saveDeviceId(Context context, String deviceId, boolean isOldDevice) {
        if (!TextUtils.isEmpty(deviceId)) {
            String deviceId_encoded = serverkey.amapEncode(deviceId);
            if (!TextUtils.isEmpty(deviceId_encoded)) {
                String key = isOldDevice ? oldDeviceIdKey : deviceIdKey;
                writeSystemSetting(context, key, deviceId_encoded);
                PreferenceService preferenceService = ServiceLocator2.getService(PreferenceService.class);
                if (preferenceService != null) {
                    preferenceService.getSharedPreferences("SharedPreferences").edit().putString(key, deviceId_encoded).apply();
                }
            }
        }
    }

    public static void saveDeviceIdNoBackup(Context context, String deviceId) {
        saveDeviceId(context, deviceId, false);
    }

    public final static class PhoneIdentifiers {

        /**
         * Returns null when the permission is missing, the service is absent or the call throws.
         */
        public static String getImei(@NonNull Context context) {
            try {
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        return telephonyManager.getDeviceId();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Uses the same guards as getImei but returns the subscriber ID instead.
         */
        public static String getImsi(@NonNull Context context) {
            try {
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        return telephonyManager.getSubscriberId();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
