/*
 * Handles WeChat SDK traffic for a pay entry activity. onCreate builds an IWXAPI for
 * WxConfig.appId, keeps it in a static field and passes the launch intent to the event handler;
 * onNewIntent reuses that field, so onCreate must run first. onResp routes each response by type
 * to the order, mini-program or share callbacks and then finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.minimap.wxpay.WxPayEntryActivityUtil;
import com.autonavi.utils.device.KeyboardUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WxPayEntryCallback implements WxPayEntryActivityUtil.IWxPayEntryActivityUtil {
    /**
     * Static, so it is shared by every instance and replaced on each onCreate.
     */
    private static IWXAPI wxApi;

    public WxPayEntryCallback() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState, Activity app, IWXAPIEventHandler handler) {
        wxApi = WXAPIFactory.createWXAPI(app, WxConfig.appId);
        wxApi.handleIntent(app.getIntent(), handler);
    }

    @Override
    public final void onNewIntent(Intent intent, Activity app, IWXAPIEventHandler handler) {
        // The new intent is stored on the activity first, so handleIntent reads it rather than the
        // launch intent.
        app.setIntent(intent);

        try {
            wxApi.handleIntent(app.getIntent(), handler);
        } catch (Exception ex) {
            StringBuilder builder = new StringBuilder("onNewIntent, exception : ");
            builder.append(ex.toString());
            app.finish();
        }

    }

    @Override
    public final void onReq(BaseReq reqData, Activity activity) {
        StringBuilder builder = new StringBuilder("onReq, openId = ");
        builder.append(reqData.openId);
    }

    @Override
    public final void onResp(BaseResp resp, Activity activity) {
        // For type 5, a PayResp supplies its returnKey as the transaction number; any other
        // response supplies an empty one.
        if (resp.getType() == 5) {
            int errCode;
            String errStr;
            String returnKey;
            if (resp instanceof PayResp) {
                errCode = ((PayResp)resp).errCode;
                errStr = ((PayResp)resp).errStr;
                returnKey = ((PayResp)resp).returnKey;
            } else {
                errCode = resp.errCode;
                errStr = resp.errStr;
                returnKey = "";
            }

            StringBuilder builder = new StringBuilder("onPayFinish,errCode=");
            builder.append(errCode).append(",errStr=").append(errStr);
            builder.append(",returnKey=").append(returnKey);
            // The order service's stored resultCallback receives errCode, errStr and returnKey in
            // that order.
            OrderService.getInstance().resultCallback.onResult(errCode, errStr, returnKey);
        } else if (resp.getType() == 19) {
            int errCode;
            String errStr;
            String extMsg;
            // For type 19, a WXLaunchMiniProgram.Resp supplies extMsg to the launcher's callback;
            // with no callback registered, the result is dropped.
            if (resp instanceof WXLaunchMiniProgram.Resp) {
                errCode = ((WXLaunchMiniProgram.Resp)resp).errCode;
                errStr = ((WXLaunchMiniProgram.Resp)resp).errStr;
                extMsg = ((WXLaunchMiniProgram.Resp)resp).extMsg;
            } else {
                errCode = resp.errCode;
                errStr = resp.errStr;
                extMsg = "";
            }

            ShareResultCallback callback = MiniProgramLauncher.Holder.INSTANCE.callback;
            if (callback != null) {
                callback.onFinish(errCode, errStr, extMsg);
            }
        } else if (resp.getType() == 2) {
            // a share to WeChat (ChannelShare): its transaction names the channel, 3 friends or 4 moments
            ShareCallbackRegistry.getInstance().notifyCallbacks("4".equals(resp.transaction) ? 4 : 3, resp.errCode == 0 ? 0 : -1);
        }

        // Reached for every type, including unhandled ones, so the activity closes after each
        // response.
        activity.finish();
    }

    @Override
    public final void finish(Activity activity) {
        KeyboardUtil.hideInputMethod(activity);
    }
}
