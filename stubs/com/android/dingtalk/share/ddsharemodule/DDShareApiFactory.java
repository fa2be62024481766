// Stand-in for the DingTalk share SDK (not served). DingTalk counts as installed when the package manager knows
// its package; then a request goes to it as an ACTION_SEND intent. Its answer comes back to the app's entry
// activity as an intent with the int extra "_dd_errcode" (0 = sent) and the string "_dd_errstr".
package com.android.dingtalk.share.ddsharemodule;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public final class DDShareApiFactory {
    public static final String DD_PACKAGE = "com.alibaba.android.rimet";

    /** The third argument is not used by the stand-in. */
    public static IDDShareApi createDDShareApi(Context context, String appId, boolean flag) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static final class Api implements IDDShareApi {
        private final Context context;
        private final String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isDDAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isDDSupportAPI() {
            return isDDAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            DDMediaMessage msg = req instanceof SendMessageToDD.Req ? ((SendMessageToDD.Req) req).mMediaMessage : null;
            if (msg == null || !isDDAppInstalled()) return false;
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(DD_PACKAGE).setType("text/plain")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("_dd_app_id", appId).putExtra("_dd_caller", context.getPackageName())
                    .putExtra(Intent.EXTRA_TITLE, msg.mTitle).putExtra(Intent.EXTRA_TEXT, msg.mContent)
                    .putExtra("_dd_thumb_url", msg.mThumbUrl).putExtra("_dd_thumb_data", msg.mThumbData);
            if (msg.mMediaObject instanceof DDWebpageMessage) {
                intent.putExtra("_dd_url", ((DDWebpageMessage) msg.mMediaObject).mUrl);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra("_dd_errcode")) return false;
            SendMessageToDD.Resp resp = new SendMessageToDD.Resp();
            resp.mErrCode = intent.getIntExtra("_dd_errcode", -1);
            resp.mErrStr = intent.getStringExtra("_dd_errstr");
            handler.onResp(resp);
            return true;
        }
    }
}
