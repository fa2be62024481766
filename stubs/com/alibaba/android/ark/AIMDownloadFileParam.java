// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): what to download and where to write it.
package com.alibaba.android.ark;

public final class AIMDownloadFileParam {
    public String downloadUrl;
    public String path;
}
