package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.amap.app.AMapAppGlobal;

/** ClassMapping's PreferenceService: the application's private SharedPreferences of that name. */
public final class PreferenceServiceImpl implements PreferenceService {
    @Override
    public SharedPreferences getSharedPreferences(String name) {
        return AMapAppGlobal.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
