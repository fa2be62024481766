// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the upload progress of a media message being sent.
package com.alibaba.android.ark;

public final class AIMMsgSendMediaProgress {
    public String cid;
    public String localid;
    public double progress;

    public AIMMsgSendMediaProgress(String cid, String localid, double progress) {
        this.cid = cid;
        this.localid = localid;
        this.progress = progress;
    }

    public String getCid() {
        return cid;
    }

    public String getLocalid() {
        return localid;
    }

    public double getProgress() {
        return progress;
    }
}
