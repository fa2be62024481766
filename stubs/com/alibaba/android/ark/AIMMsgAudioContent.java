// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): a voice message; the hub uploads uploadPath on send and fills in mediaId and url.
package com.alibaba.android.ark;

public final class AIMMsgAudioContent {
    public String localPath;
    public String uploadPath;
    public String mimeType;
    public String url;
    public String mediaId;
    public AIMMsgAudioType audioType;
    public long duration;

    // binaryData: null in the first commit, not used by the hub
    public AIMMsgAudioContent(String localPath, String uploadPath, String mimeType, String url, String mediaId,
                              byte[] binaryData, AIMMsgAudioType audioType, long duration) {
        this.localPath = localPath;
        this.uploadPath = uploadPath;
        this.mimeType = mimeType;
        this.url = url;
        this.mediaId = mediaId;
        this.audioType = audioType;
        this.duration = duration;
    }
}
