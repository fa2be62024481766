package unnamed;

import android.support.annotation.Nullable;

import com.autonavi.common.ISingletonService;

/**
 * Class Name: LoginService
 */
public interface LoginService extends BaseService, ISingletonService {

    WechatApi getWxApi();

    /**
     * Both page and callback may be null, so implementations must handle either missing.
     */
    void share(@Nullable Page page, @Nullable LoginCallback loginCallback);

    void register();

    String getLoginToken();

    String getAppName();

    /** A new login token was saved (AjxNativeBridge.saveLoginToken). */
    void onLoginTokenChanged();

}
