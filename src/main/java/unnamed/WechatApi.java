/*
 * Exposes a WeChat SDK handle that can register a listener, report its supported API level,
 * readiness and installation, and send a BaseReq. The listener interface declares no methods.
 */
package unnamed;

import com.autonavi.common.ISingletonService;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface WechatApi {

    WechatSdkHandle getApi();

    interface WechatSdkHandle extends ISingletonService {
        void registerListener(WechatListener listener);

        int getSupportedApiLevel();

        boolean isReady();

        boolean isInstalled();

        boolean sendRequest(BaseReq req);
    }

    interface WechatListener {
    }
}
