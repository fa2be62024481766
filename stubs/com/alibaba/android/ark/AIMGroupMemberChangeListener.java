// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): members added to, removed from or updated in the user's groups.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMGroupMemberChangeListener {
    public abstract void OnAddedMembers(ArrayList<AIMGroupMember> members);
    public abstract void OnRemovedMembers(ArrayList<AIMGroupMember> members);
    public abstract void OnUpdatedMembers(ArrayList<AIMGroupMember> members);
}
