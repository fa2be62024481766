/*
 * Returns the stored "user_ad_code" preference, rereading it on every call while the cached static
 * value is still empty.
 */
package unnamed;

import android.text.TextUtils;

public final class AdCodeHolder {

    public static String cachedAdCode;

    public static String getAdCode() {
        if (TextUtils.isEmpty(cachedAdCode)) {
            cachedAdCode = new PreferenceStore(PreferenceStore.AppConfigKey.SharedPreferences).getString("user_ad_code", "");
        }
        return cachedAdCode;
    }
}
