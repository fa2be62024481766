/*
 * Turns an H5 page's share request into the native share panel. handle builds ShareParams from the
 * request's title and button channel types, then puts them with a JsShareStatus into PageParams
 * for a SharePresenter on the current page. The panel later asks JsShareStatus for each channel's
 * content, which it builds from the same request JSON, and reports each channel's result back
 * through the page's JavaScript callback.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

/**
 * The H5 page's "share" (JsMethodMap): opens the share panel over the current page with the page's title and buttons;
 * the channels share its content, url, imageUrl/imagePath (and mini-program); each result goes back to the page as
 * {_action, type, result}.
 */
public class ShareHandler extends JsAction {
    @Override
    public void handle(JSONObject json, JsActionParams params) {
        ShareParams share = new ShareParams();
        share.title = json.optString("title");
        JSONArray buttons = json.optJSONArray("buttons");
        // A missing buttons array gives an empty array and no buttons, and the loop then never
        // reads the null array.
        share.panel.buttonTypes = new int[buttons == null ? 0 : buttons.length()];
        for (int i = 0; i < share.panel.buttonTypes.length; i++) {
            // optInt gives 0 for an entry that is not a number.
            share.panel.buttonTypes[i] = buttons.optInt(i);
        }
        PageParams page = new PageParams();
        page.put("shareData", share);
        // The callback keeps the request JSON itself, so each channel's content is read from it
        // only when the panel asks, not copied here.
        page.put("shareStatusCallback", new JsShareStatus(json, getMethods(), params));
        new SharePresenter(PageDialogManager.getCurrentPage()).onShareDataReady(page);
    }

    static final class JsShareStatus extends ShareStatusCallback {
        private final JSONObject json;
        private final JavaScriptMethods methods;
        private final JsActionParams request;

        JsShareStatus(JSONObject json, JavaScriptMethods methods, JsActionParams request) {
            this.json = json;
            this.methods = methods;
            this.request = request;
        }

        @Override
        public ShareContent getItem(int shareType) {
            // Content is built only for types 3 and 4 (WeChat), 5 (link with picture) and 11
            // (DingTalk); any other type gets null.
            switch (shareType) {
                case 3:
                case 4:
                    ShareContent.WechatContent wechat = new ShareContent.WechatContent();
                    wechat.title = json.optString("title");
                    wechat.description = json.optString("content");
                    // The WeChat content carries the same link in both url and webUrl.
                    wechat.url = wechat.webUrl = json.optString("url");
                    wechat.imageUrl = json.optString("imageUrl");
                    wechat.miniProgramUserName = json.optString("miniProgramUserName");
                    wechat.miniProgramPath = json.optString("miniProgramPath");
                    wechat.miniProgramType = json.optInt("miniProgramType");
                    return wechat;
                case 5:
                    ShareContent.ImageItem link = new ShareContent.ImageItem();
                    link.url = json.optString("url");
                    link.content = json.optString("content");
                    link.imagePath = json.optString("imagePath");
                    return link;
                case 11:
                    ShareContent.DingtalkContent dingtalk = new ShareContent.DingtalkContent();
                    dingtalk.title = json.optString("title");
                    dingtalk.content = json.optString("content");
                    dingtalk.url = json.optString("url");
                    dingtalk.thumbUrl = json.optString("imageUrl");
                    return dingtalk;
                default:
                    return null;
            }
        }

        @Override
        public void onProgress(int shareType, int result) {
            try {
                // For example, a WeChat friends share reports {"_action": the action name, "type":
                // 3, "result": the result}; nothing is sent when there are no page methods.
                JSONObject answer = new JSONObject().put("_action", request.actionName).put("type", shareType).put("result", result);
                if (methods != null) {
                    methods.callJs(request.callback, answer.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
