/*
 * Singleton wrapper around the WeChat open SDK. It is created on first use with the application
 * context and the configured app id, and registered with the SDK at once. Its methods pass install
 * checks, the supported API level and outgoing requests through to the SDK.
 */
package unnamed;

import com.autonavi.amap.app.AMapAppGlobal;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WxApiManager implements WechatApi.WechatSdkHandle {
    private WechatApi.WechatListener listener;
    private IWXAPI api;

    static final class Holder {
        static WxApiManager instance = new WxApiManager();
    }

    public static WxApiManager getInstance() {
        return Holder.instance;
    }

    private WxApiManager() {
        api = WXAPIFactory.createWXAPI(AMapAppGlobal.getApplication(), WxConfig.appId);
        api.registerApp(WxConfig.appId);
    }

    @Override
    public final boolean isInstalled() {
        return api.isWXAppInstalled();
    }

    @Override
    public final int getSupportedApiLevel() {
        return api.getWXAppSupportAPI();
    }

    public final boolean isTimelineSupported() {
        // Compares the installed app's supported API level with a fixed threshold value.
        return api.getWXAppSupportAPI() >= 553779201;
    }

    @Override
    public final boolean sendRequest(BaseReq req) {
        return api.sendReq(req);
    }

    @Override
    public final void registerListener(WechatApi.WechatListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean isReady() {
        // api is assigned in the constructor, so this is true for any instance whose factory call
        // returned an object.
        return api != null;
    }
}
