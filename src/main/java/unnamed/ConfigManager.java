package unnamed;

import android.content.Context;

import com.autonavi.amap.app.AMapAppGlobal;

/** The online settings' listeners: one registering for a key gets that key's setting from the store ConfigStore reads. */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void addListener(String key, ConfigCallback callback) {
        String value = AMapAppGlobal.getApplication().getSharedPreferences("ConfigStore", Context.MODE_PRIVATE).getString(key, null);
        if (value != null) callback.onConfigResult(value);
    }
}
