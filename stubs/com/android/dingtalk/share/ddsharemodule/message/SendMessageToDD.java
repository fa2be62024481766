// Stand-in for the DingTalk share SDK (not served): the share request and its answer.
package com.android.dingtalk.share.ddsharemodule.message;

public final class SendMessageToDD {
    public static final class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;
    }

    public static final class Resp extends BaseResp {
    }
}
