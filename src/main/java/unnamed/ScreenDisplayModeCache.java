/*
 * Holds the screen display mode for the process, backed by shared preferences tied to the device
 * brand and model. getMode loads it once under a class lock. loadMode clears stored values when
 * the fingerprint changes, then either reuses a stored mode code or runs detection and stores its
 * code.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

public class ScreenDisplayModeCache {
    private static volatile ScreenDisplayMode cachedMode;
    /**
     * Brand and model joined with a colon and suffixed with "_2".
     */
    private static final String deviceFingerprint = (Build.BRAND + ":" + Build.MODEL + "_2");

    public static ScreenDisplayMode getMode(Context context) {
        // Double-checked locking on a volatile field, so loadMode runs only until a mode has been
        // cached.
        if (cachedMode == null) {
            synchronized (ScreenDisplayModeCache.class) {
                if (cachedMode == null) {
                    cachedMode = loadMode(context);
                }
            }
        }
        return cachedMode;
    }

    private static ScreenDisplayMode loadMode(Context context) {
        boolean firstTime;
        SharedPreferences prefs = getPrefs(context);
        String fingerprint = deviceFingerprint;
        // A missing or different stored fingerprint, as on first run, discards the stored mode so
        // detection runs again.
        if (TextUtils.equals(prefs.getString("sharped_screen_fp", null), fingerprint)) {
            firstTime = false;
        } else {
            firstTime = true;
        }
        if (firstTime) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.remove("sharped_screen_fp");
            edit.remove("sharped_screen_dpt");
            edit.putString("sharped_screen_fp", fingerprint);
            edit.apply();
            cachedMode = null;
        }
        // apply updates the in-memory preferences at once, so this check already sees the removal.
        prefs = getPrefs(context);
        if (prefs.contains("sharped_screen_dpt")) {
            ScreenDisplayMode fromCode = ScreenDisplayMode.fromCode(prefs.getInt("sharped_screen_dpt", 0));
            // Unknown stored codes fall back to NORMAL.
            ScreenDisplayMode screenDisplayMode = fromCode != null ? fromCode : ScreenDisplayMode.NORMAL;
            cachedMode = screenDisplayMode;
            return screenDisplayMode;
        }
        try {
            cachedMode = ScreenCutoutDetector.detect(context);
            prefs.edit().putInt("sharped_screen_dpt", cachedMode.code).apply();
            return cachedMode;
        } catch (IllegalStateException e) {
            cachedMode = ScreenDisplayMode.NORMAL;
            return cachedMode;
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        // Uses a preferences file named after the package, opened with mode 0 (private).
        return context.getSharedPreferences(context.getPackageName(), 0);
    }
}
