// Stand-in for the DingTalk share SDK (not served): DingTalk's answer; mErrCode 0 means sent.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseResp {
    public int mErrCode;
    public String mErrStr;
}
