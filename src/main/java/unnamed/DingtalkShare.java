/*
 * Shares a web page to DingTalk through its SDK. toShareInfo copies fields from a DingtalkContent
 * into a DingTalkInfo, which the constructor keeps. shareToDingtalk checks in turn that the app is
 * installed, that it supports the API and that the url is non-empty; each failed check shows a
 * toast and reports -2. It then calls sendWebpage, which builds a webpage message, wraps it in a
 * media message and a request, and sends it; a failed send reports -1. onContent is a second entry
 * point that supplies the url as a string.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.autonavi.minimap.common.R;
import com.autonavi.server.aos.serverkey;

/**
 * 钉钉分享类
 */
public final class DingtalkShare extends BaseShare {
    public static boolean debug = false;
    private ShareParams.DingTalkInfo shareInfo;

    /**
     * Copies references field by field, so the thumbImage Bitmap and the attachment object are
     * shared with the source item.
     */
    static public ShareParams.DingTalkInfo toShareInfo(ShareContent.DingtalkContent item) {
        ShareParams.DingTalkInfo info = new ShareParams.DingTalkInfo();
        info.urlFlag = item.urlFlag;
        info.content = item.content;
        info.url = item.url;
        info.title = item.title;
        info.thumbUrl = item.thumbUrl;
        info.thumbImage = item.thumbImage;
        info.extra = item.extra;
        info.attachment = item.attachment;
        return info;
    }

    public DingtalkShare(ShareParams.DingTalkInfo info) {
        shareInfo = info;
    }

    @Override
    public int getChannelType() {
        return 11;
    }

    @Override
    public void onContent(String content) {
        // Only null fails here; "" passes on to sendWebpage, which fails with the same toast and
        // -1.
        if (content == null) {
            ToastHelper.showLongMessage(PageDialogManager.getAppContext().getString(R.string.email_share_get_content_failed));
            notifyResult(-1);
        } else {
            sendWebpage(content);
        }
    }


    /**
     * The url argument becomes the page url, while title, content and thumbnails always come from
     * shareInfo, so onContent can supply a different link than shareInfo.url.
     */
    private void sendWebpage(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastHelper.showLongMessage(PageDialogManager.getAppContext().getString(R.string.email_share_get_content_failed));
            notifyResult(-1);
            return;
        }

        String pageUrl = url;
        String title = shareInfo.title;
        String content = shareInfo.content;
        String thumbUrl = shareInfo.thumbUrl;
        Bitmap thumbImage = shareInfo.thumbImage;

        // 初始化一个DDWebpageMessage，填充URL
        DDWebpageMessage webPage = new DDWebpageMessage();
        if (!TextUtils.isEmpty(pageUrl)) {
            webPage.mUrl = pageUrl;
        }

        // 用 DDWebpageMessage 对象初始化一个 DDMediaMessage 对象
        DDMediaMessage mediaMsg = new DDMediaMessage();
        mediaMsg.mMediaObject = webPage;
        mediaMsg.mTitle = title;
        mediaMsg.mContent = content;
        if (!TextUtils.isEmpty(thumbUrl)) {
            mediaMsg.mThumbUrl = thumbUrl;
        }
        // When both are present, the bitmap and the thumbnail url are both set on the message.
        if (thumbImage != null) {
            mediaMsg.setThumbImage(thumbImage);
        }

        // 构造一个Req
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMsg;

        // 调用api接口，发送数据到钉钉
        IDDShareApi iddShareApi = createApi();
        // sendReq stays false when createApi returns null, so having no current activity counts as
        // a send failure and reports -1. A successful send reports nothing from this method.
        boolean sendReq = false;
        if (iddShareApi != null) {
            sendReq = iddShareApi.sendReq(req);
        }
        if (!sendReq) {
            ToastHelper.showLongMessage(PageDialogManager.getAppContext().getString(R.string.puberr));
            notifyResult(-1);
        }
    }

    /**
     * Builds a new API object bound to the current activity on every call and returns null when
     * there is no current activity.
     */
    static public IDDShareApi createApi() {
        Activity activity = CurrentActivityHolder.getCurrentActivity();
        IDDShareApi iddShareApi = null;
        if(activity != null){
            boolean isTest = "test".equals(serverkey.getEnv());
            iddShareApi =
            DDShareApiFactory.createDDShareApi(activity, WxConfig.dingTalkAppId, false);
        }
        return iddShareApi;
    }

    public void shareToDingtalk() {
        IDDShareApi iddShareApi = createApi();
        boolean installed = false;
        if (iddShareApi != null) {
            installed = iddShareApi.isDDAppInstalled();
        }
        // A null API is treated the same as DingTalk not being installed.
        if (!installed) {
            ToastHelper.showShort(PageDialogManager.getAppContext().getString(R.string.share_pls_install_dingding));
            notifyResult(-2);
            return;
        }

        // A second API object is created for the version check; none is reused from the install
        // check.
        IDDShareApi iddShareApi1 = createApi();
        // Starts as true so that a null API counts as unsupported.
        boolean unsupportApi = true;
        if (iddShareApi1 != null) {
            unsupportApi = !iddShareApi1.isDDSupportAPI();
        }
        if (unsupportApi) {
            ToastHelper.showShort(PageDialogManager.getAppContext().getString(R.string.share_check_dingding_version));
            notifyResult(-2);
            return;
        }

        // An empty url ends here with -2, before sendWebpage could report -1 for the same case.
        if (TextUtils.isEmpty(shareInfo.url)) {
            ToastHelper.showLongMessage("钉钉分享链接不能为空");
            notifyResult(-2);
            return;
        }
        sendWebpage(shareInfo.url);
    }

    /**
     * Formats only when debug is true; an exception thrown by String.format, such as one caused by
     * a bad format pattern, is caught and its stack trace printed.
     */
    public static void log(String format, Object ... args){
        if(DingtalkShare.debug && DingtalkShare.debug){
            try {
                String log = String.format(format, args);
                boolean isTest = DingtalkShare.debug;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
