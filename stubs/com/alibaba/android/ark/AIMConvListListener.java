// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): conversations added to, removed from or refreshed in the user's list.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMConvListListener {
    public abstract void OnAddedConversations(ArrayList<AIMConversation> conversations);
    public abstract void OnRemovedConversations(ArrayList<String> cids);
    public abstract void OnRefreshedConversations(ArrayList<AIMConversation> conversations);
}
