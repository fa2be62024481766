/*
 * Hands out the shared WeChat SDK wrapper; each call returns the same singleton.
 */
package unnamed;

public final class WechatApiImpl implements WechatApi {
    @Override
    public final WechatApi.WechatSdkHandle getApi() {
        return WxApiManager.getInstance();
    }
}
