// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the answer to AddMembers.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMGroupAddMembersListener {
    public abstract void OnSuccess(ArrayList<AIMGroupMember> members);
    public abstract void OnFailure(AIMError error);
}
