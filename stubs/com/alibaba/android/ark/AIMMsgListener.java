// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): messages added to or removed from the user's conversations.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMMsgListener {
    public abstract void OnAddedMessages(ArrayList<AIMNewMessage> messages);
    public abstract void OnRemovedMessages(ArrayList<AIMMessage> messages);
    public abstract void OnStoredMessages(ArrayList<AIMMessage> messages);
}
