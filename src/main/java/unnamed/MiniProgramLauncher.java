/*
 * Singleton reached through Holder.INSTANCE that opens a WeChat mini program through the handle
 * held by the login service and reports early failures to a ShareResultCallback.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/*
 * 文 件 名:  MiniProgramLauncher.java
 */
public final class MiniProgramLauncher {
    private MiniProgramLauncher() {
    }

    public ShareResultCallback callback;

    /**
     * Checks run in order and stop at the first failure, which calls onFinish and returns false:
     * no handle gives -1, app not installed -100, an API level below the fixed threshold -5, and
     * an empty userName -1. When every check passes, the request's send result is returned with no
     * onFinish call here, and an empty path leaves req.path unset.
     */
    public final boolean launch(String userName, String path, int miniprogramType, ShareResultCallback callback) {
        this.callback = callback;
        WechatApi.WechatSdkHandle api = ServiceLocator.ServiceLocatorHolder.getInstance()
                .getService(LoginService.class).getWxApi().getApi();
        if (api == null) {
            callback.onFinish(-1, "init failed", "");
            return false;
        }

        if (!api.isInstalled()) {
            callback.onFinish(-100, "not installed", "");
            return false;
        }

        if (api.getSupportedApiLevel() < 620757000) {
            callback.onFinish(-5, "not support", "");
            return false;
        }

        if (TextUtils.isEmpty(userName)) {
            callback.onFinish(-1, "userName not null", "");
            return false;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        if (!TextUtils.isEmpty(path)) {
            req.path = path;           // 拉起小程序页面的路径，不填默认拉起小程序首页
        }
        req.miniprogramType = miniprogramType;

        return api.sendRequest(req);
    }

    public static final class Holder {
        public static MiniProgramLauncher INSTANCE = new MiniProgramLauncher();
    }
}
