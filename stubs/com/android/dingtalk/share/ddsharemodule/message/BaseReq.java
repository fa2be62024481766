// Stand-in for the DingTalk share SDK (not served): a request to DingTalk.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
}
