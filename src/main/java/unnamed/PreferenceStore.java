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

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public PreferenceStore(AppConfigKey key) {
        this(key.name());
    }

    public PreferenceStore(StoreName key) {
        this(key.name());
    }

    public PreferenceStore(String name) {
        prefs = AMapAppGlobal.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getValue(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return getValue(key, defValue);
    }

    public void putString(String key, String value) {
        putValue(key, value);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /** A number kept as text; 0 when absent or not a number. */
    public double getDouble(String key) {
        try {
            return Double.parseDouble(getValue(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Forgets a stored order (its key). */
    public void saveOrder(String key) {
        prefs.edit().remove(key).apply();
    }

    /** Drops every value of the store once commit() runs. */
    public void clear() {
        editor.clear();
    }

    public void commit() {
        editor.commit();
    }

    /** Applies what the editor holds (a clear) without waiting; each put is applied as it is made. */
    public void apply() {
        editor.apply();
    }
}
