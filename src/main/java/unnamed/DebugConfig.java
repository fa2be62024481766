/*
 * The three switches are read from "ajx_debug_config" once, when getInstance builds the single
 * instance; a key never saved reads as false. Callers change the public fields, then call save to
 * write them back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.amap.app.AMapAppGlobal;

/** The AJX debug switches the debug panel keeps across runs. */
public final class DebugConfig {
    private static DebugConfig instance;
    public boolean jsDebugEnabled;
    public boolean performanceLogEnabled;
    public boolean eagleEyeEnabled;

    private DebugConfig() {
        SharedPreferences prefs = prefs();
        jsDebugEnabled = prefs.getBoolean("jsDebugEnabled", false);
        performanceLogEnabled = prefs.getBoolean("performanceLogEnabled", false);
        eagleEyeEnabled = prefs.getBoolean("eagleEyeEnabled", false);
    }

    public static synchronized DebugConfig getInstance() {
        if (instance == null) {
            instance = new DebugConfig();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return AMapAppGlobal.getApplication().getSharedPreferences("ajx_debug_config", Context.MODE_PRIVATE);
    }

    /**
     * apply writes in the background, but the fields already hold the new values, so readers of
     * this instance see them at once.
     */
    public void save() {
        prefs().edit().putBoolean("jsDebugEnabled", jsDebugEnabled).putBoolean("performanceLogEnabled", performanceLogEnabled)
                .putBoolean("eagleEyeEnabled", eagleEyeEnabled).apply();
    }
}
