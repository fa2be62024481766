// Stand-in for the DingTalk share SDK (not served): a web page to share.
package com.android.dingtalk.share.ddsharemodule.message;

public final class DDWebpageMessage implements DDMediaMessage.IMediaObject {
    public String mUrl;
}
