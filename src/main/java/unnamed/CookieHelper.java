package unnamed;

import android.content.Context;
import android.webkit.CookieManager;

import com.autonavi.server.aos.serverkey;

/** The cookies the app's web pages hold for its backend, sent with the signed uploads. */
public final class CookieHelper {
    private static final CookieHelper INSTANCE = new CookieHelper();

    public static CookieHelper getInstance(Context context) {
        return INSTANCE;
    }

    public String getCookie() {
        try {
            return CookieManager.getInstance().getCookie(serverkey.getHostTravel());
        } catch (Exception e) {
            return null;
        }
    }
}
