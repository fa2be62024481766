/*
 * Implements the login service. It reads the stored login token and login data from preferences,
 * hands out a WeChat API wrapper, passes device-binding upload to PushUploader, and opens the
 * login web page after registering the caller's callback in the shared callback registry.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.autonavi.common.utils.Logs;
import com.valdevia.ajx3.Ajx3Page;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginServiceImpl extends BaseAccountService implements LoginService {

    @Override
    public final void uploadDeviceBinding() {
        PushUploader.uploadDeviceBinding();
    }

    @Override
    public final String getLoginToken() {
        String safeName = "";
        // The stored value is a JSON object. An absent, empty or unparsable value gives the empty
        // string rather than null, and a missing "token" field gives optString's empty default.
        String loginStatus = new PreferenceStore(PreferenceStore.AppConfigKey.SharedPreferences).getString("login_token_key", safeName);
        if (!TextUtils.isEmpty(loginStatus)) {
            try {
                return new JSONObject(loginStatus).optString("token");
            } catch (JSONException e) {
                return safeName;
            }
        } else {
            return safeName;
        }
    }

    @Override
    public final WechatApi getWechatApi() {
        return new WechatApiImpl();
    }

    @Override
    public final String getLoginData() {
        return new PreferenceStore("loginServiceData").getString(
                "service_LoginData", null);
    }

    @Override
    public final void openLoginPage(@Nullable Page page, @Nullable LoginCallback loginCallback) {
        if (page == null) {
            Logs.d("accountTAG", "openLoginHomePage pageContext is null");
            return;
        }
        // The callback is registered before the page opens; addListener skips a null or
        // already-registered callback.
        AdCallbackRegistry.Holder.getInstance().addListener(loginCallback);
        PageParams params = new PageParams();
        params.put("url", UrlConstants.LOGIN_URL);
        page.openPage(Ajx3Page.class, params);
    }
}
