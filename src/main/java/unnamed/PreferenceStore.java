package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.amap.app.AMapAppGlobal;

/** The SharedPreferences of one store, named after its key. */
public final class PreferenceStore {
    public enum AppConfigKey {
        SharedPreferences, NativeTinkerUpdate, APP_Cloud_Config, APP_NAVI_CONFIG
    }

    /** Stores named by the AJX bundles (the SaaS settings of the engine bundle). */
    public enum StoreName {
        save_mult_cp
    }

    private final String name;

    public PreferenceStore(AppConfigKey key) {
        this.name = key.name();
    }

    public PreferenceStore(StoreName key) {
        this.name = key.name();
    }

    public PreferenceStore(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        return AMapAppGlobal.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return getValue(key, defValue);
    }

    /** A number kept as text; 0 when absent or not a number. */
    public double getDouble(String key) {
        try {
            return Double.parseDouble(getValue(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void putString(String key, String value) {
        putValue(key, value);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
