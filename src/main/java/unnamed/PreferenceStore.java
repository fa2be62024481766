package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.amap.app.AMapAppGlobal;

/** The SharedPreferences of one store, named after its key. */
public final class PreferenceStore {
    public enum AppConfigKey {
        SharedPreferences, NativeTinkerUpdate, APP_Cloud_Config
    }

    public final SharedPreferences prefs;

    public PreferenceStore(AppConfigKey key) {
        this(key.name());
    }

    public PreferenceStore(String name) {
        prefs = AMapAppGlobal.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /** Each write is applied as it is made: nothing is left pending. */
    public void apply() {
    }

    /** Forgets a stored order (its key). */
    public void saveOrder(String key) {
        prefs.edit().remove(key).apply();
    }
}
