/*
 * Builds and sends a WeChat share request. onContent supplies the url and calls share, which
 * checks that WeChat can take the share, builds a mini-program card or a web page and sends it.
 * The channel type, taken from the params' class, picks the media, the request's scene and its
 * transaction, so a later answer can be matched to channel 3 or 4. Failures up to the send are
 * reported at once: -2 when WeChat can't take the share, -1 for empty content or a refused send.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.minimap.common.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * A share to WeChat friends (3) or moments (4): a web page, or to friends a mini-program card. WeChat's answer comes
 * back through WXEntryActivity (WxPayEntryCallback), which knows the channel by the request's transaction.
 */
public final class ChannelShare extends BaseShare {
    private final ShareParams.WechatParams params;

    public ChannelShare(ShareParams.WechatParams params) {
        this.params = params;
    }

    @Override
    public int getChannelType() {
        // Moments params, found by the instanceof test, give 4; any other WeChat params give 3.
        return params instanceof ShareParams.WechatMomentsParams ? 4 : 3;
    }

    @Override
    public void onContent(String content) {
        if (TextUtils.isEmpty(content)) {
            notifyResult(-1);
        } else {
            params.webUrl = content;
            share();
        }
    }

    public void share() {
        WxApiManager api = WxApiManager.getInstance();
        // The check comes before any message is built, so an unusable WeChat costs nothing.
        if (!api.isInstalled() || (getChannelType() == 4 && !api.isTimelineSupported())) {
            ToastHelper.showShort(PageDialogManager.getAppContext().getString(R.string.share_pls_install_weixin));
            notifyResult(-2);
            return;
        }
        WXMediaMessage message = new WXMediaMessage();
        message.title = params.title;
        message.description = params.description;
        // Only friends (3) with a mini-program user name set get a card; moments always get the
        // web page.
        if (getChannelType() == 3 && !TextUtils.isEmpty(params.miniProgramUserName)) {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = params.webUrl;
            miniProgram.userName = params.miniProgramUserName;
            miniProgram.path = params.miniProgramPath;
            miniProgram.miniprogramType = params.miniProgramType;
            message.mediaObject = miniProgram;
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = params.webUrl;
            message.mediaObject = page;
        }
        if (params.thumbnail != null) {
            message.setThumbImage(params.thumbnail);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The channel travels as the transaction string, e.g. "4" for moments.
        req.transaction = String.valueOf(getChannelType());
        req.message = message;
        req.scene = getChannelType() == 4 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // Only a refused send is reported here; a sent request's result comes later with WeChat's
        // answer.
        if (!api.sendRequest(req)) {
            notifyResult(-1);
        }
    }
}
