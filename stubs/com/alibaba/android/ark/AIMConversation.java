// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): a conversation as one user sees it (the hub builds a fresh one for every answer and event).
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

public final class AIMConversation {
    public String cid;
    public AIMConvType type;
    public String bizType;
    public AIMConvStatus status;
    public ArrayList<AIMUserId> userids;
    public long createdAt;
    public long modifyTime;
    public int redPoint;
    public String draft;
    public boolean muteNotification;
    public long topRank;
    public HashMap<String, String> extension;
    public AIMMessage lastMsg;
    public long joinTime;
    public AIMUserId ownerUid;
    public String title;
    public String icon;
    public int memberCount;
    public int memberLimit;
    public boolean silenceAll;
    public AIMGroupSilencedStatus silencedStatus = AIMGroupSilencedStatus.GROUP_SILENCE_STATUS_NORMAL;
    public long silencedEndtime;
    public ArrayList<AIMUserId> admins = new ArrayList<>();

    public String getBizType() {
        return bizType;
    }
}
