// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): changes of messages the user sees.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMMsgChangeListener {
    public abstract void OnMsgUnreadCountChanged(ArrayList<AIMMessage> messages);
    public abstract void OnMsgReadStatusChanged(ArrayList<AIMMessage> messages);
    public abstract void OnMsgExtensionChanged(ArrayList<AIMMessage> messages);
    public abstract void OnMsgLocalExtensionChanged(ArrayList<AIMMessage> messages);
    public abstract void OnMsgUserExtensionChanged(ArrayList<AIMMessage> messages);
    public abstract void OnMsgStatusChanged(ArrayList<AIMMessage> messages);
    public abstract void OnMsgRecalled(ArrayList<AIMMessage> messages);
    public abstract void OnMsgSendMediaProgressChanged(AIMMsgSendMediaProgress progress);
}
