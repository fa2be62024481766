package unnamed;

import android.content.Context;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.server.aos.serverkey;

/** The app's online settings (SharedPreferences "ConfigStore"): AOS addresses; one not set there is the backend's host. */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return AMapAppGlobal.getApplication().getSharedPreferences("ConfigStore", Context.MODE_PRIVATE)
            .getString(key, serverkey.getHostTravel());
    }
}
