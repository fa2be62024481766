// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): a member of a group (role 1 owner, 3 member).
package com.alibaba.android.ark;

public final class AIMGroupMember {
    public String cid;
    public AIMUserId uid;
    public int role;
    public long createdAt;
    public String groupNick;

    public AIMGroupMember(String cid, AIMUserId uid, int role, long createdAt, String groupNick) {
        this.cid = cid;
        this.uid = uid;
        this.role = role;
        this.createdAt = createdAt;
        this.groupNick = groupNick;
    }
}
