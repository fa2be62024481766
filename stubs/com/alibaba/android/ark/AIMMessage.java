// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): a message as one user sees it (the hub builds a fresh one for every answer and event).
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

public final class AIMMessage {
    public String cid;
    public String localid;
    public String mid;
    public AIMUserId sender;
    public ArrayList<AIMUserId> receivers;
    public long createdAt;
    public int unreadCount;
    public boolean isRead;
    public boolean isRecall;
    public AIMMsgSendStatus status;
    public AIMMsgContent content;
    public AIMMsgRecallFeature recallFeature;
    public HashMap<String, String> extension;
    public HashMap<String, String> localExtension;

    public String getCid() {
        return cid;
    }
}
