// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): changes of the user's groups.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMGroupChangeListener {
    public abstract void OnGroupDismissed(ArrayList<String> cids);
    public abstract void OnGroupKicked(ArrayList<String> cids);
    public abstract void OnGroupMemberRoleChanged(AIMGroupRoleChangedNotify notify);
    public abstract void OnGroupMemberPermissionsChanged(ArrayList<AIMConversation> conversations);
    public abstract void OnGroupOwnerChanged(ArrayList<AIMConversation> conversations);
    public abstract void OnGroupTitleChanged(ArrayList<AIMConversation> conversations);
    public abstract void OnGroupIconChanged(ArrayList<AIMConversation> conversations);
    public abstract void OnGroupAdminChanged(ArrayList<AIMConversation> conversations);
    public abstract void OnGroupMemberCountChanged(ArrayList<AIMConversation> conversations);
    public abstract void OnGroupSilencedEndtimeChanged(ArrayList<AIMConversation> conversations);
    public abstract void OnGroupSilencedStatusChanged(ArrayList<AIMConversation> conversations);
    public abstract void OnGroupSilenceAllChanged(ArrayList<AIMConversation> conversations);
}
