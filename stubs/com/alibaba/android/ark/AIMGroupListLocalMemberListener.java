// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the answer to ListLocalMembers.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMGroupListLocalMemberListener {
    public abstract void OnSuccess(ArrayList<AIMGroupMember> members);
    public abstract void OnFailure(AIMError error);
}
