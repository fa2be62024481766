// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the users to add in a group.
package com.alibaba.android.ark;

import java.util.ArrayList;

public final class AIMGroupJoin {
    public String cid;
    public String bizType;
    public ArrayList<AIMGroupUserInfo> users;

    public AIMGroupJoin(String cid, String bizType, ArrayList<AIMGroupUserInfo> users) {
        this.cid = cid;
        this.bizType = bizType;
        this.users = users;
    }
}
