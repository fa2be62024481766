package unnamed;

import android.support.annotation.Nullable;

/**
 * The base of the account service (LoginServiceImpl): LoginService's calls under the names the implementation
 * gives them. A new login token is bound to the device's push id again.
 */
public abstract class BaseAccountService implements LoginService {
    public abstract void uploadDeviceBinding();

    public abstract WechatApi getWechatApi();

    public abstract String getLoginData();

    public abstract void openLoginPage(@Nullable Page page, @Nullable LoginCallback loginCallback);

    @Override
    public WechatApi getWxApi() {
        return getWechatApi();
    }

    @Override
    public void share(@Nullable Page page, @Nullable LoginCallback loginCallback) {
        openLoginPage(page, loginCallback);
    }

    @Override
    public void register() {
        uploadDeviceBinding();
    }

    @Override
    public String getAppName() {
        return getLoginData();
    }

    @Override
    public void onLoginTokenChanged() {
        uploadDeviceBinding();
    }
}
