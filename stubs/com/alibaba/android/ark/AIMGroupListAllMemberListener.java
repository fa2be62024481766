// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the answer to ListAllMembers: the local list, then the server's.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMGroupListAllMemberListener {
    public abstract void OnLocal(ArrayList<AIMGroupMember> members);
    public abstract void OnRefresh(ArrayList<AIMGroupMember> members);
    public abstract void OnFailure(AIMError error);
}
