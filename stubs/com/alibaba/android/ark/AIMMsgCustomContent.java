// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): an app-defined message.
package com.alibaba.android.ark;

public final class AIMMsgCustomContent {
    public int type;
    public byte[] binaryData;
    public String title;
    public String summary;

    // last: null in the first commit; its meaning is unknown and the hub ignores it
    public AIMMsgCustomContent(int type, byte[] binaryData, String title, String summary, Object last) {
        this.type = type;
        this.binaryData = binaryData;
        this.title = title;
        this.summary = summary;
    }
}
