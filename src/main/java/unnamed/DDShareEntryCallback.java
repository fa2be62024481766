/*
 * The share activity hands its intent to the DingTalk API in onCreate, which calls back onReq or
 * onResp. Every path ends the activity, and finish only hides the keyboard.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.autonavi.minimap.ddshare.DDShareActivityUtil;
import com.autonavi.utils.device.KeyboardUtil;

/** DingTalk's answers to the app's shares (DDShareActivity; the Application registers it): the result of channel 11. */
public final class DDShareEntryCallback implements DDShareActivityUtil.IDDShareActivityUtil {
    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity, IDDAPIEventHandler handler) {
        // An intent the API can't handle gets no callback, so the activity is closed here.
        if (!DDShareApiFactory.createDDShareApi(activity, WxConfig.dingTalkAppId, false).handleIntent(activity.getIntent(), handler)) {
            activity.finish();
        }
    }

    @Override
    public void onReq(BaseReq req, Activity activity) {
        activity.finish();
    }

    @Override
    public void onResp(BaseResp resp, Activity activity) {
        // Only error code 0 counts as success; any other code is reported as -1.
        ShareCallbackRegistry.getInstance().notifyCallbacks(11, resp.mErrCode == 0 ? 0 : -1);
        activity.finish();
    }

    @Override
    public void finish(Activity activity) {
        KeyboardUtil.hideInputMethod(activity);
    }
}
