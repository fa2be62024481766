package unnamed;

import android.content.SharedPreferences;

import com.autonavi.common.ISingletonService;

/** Hands out the app's SharedPreferences by name. */
public interface PreferenceService extends ISingletonService {
    SharedPreferences getSharedPreferences(String name);
}
