// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the answer to CreateGroupConversation.
package com.alibaba.android.ark;

public abstract class AIMGroupCreateGroupConvListener {
    public abstract void OnSuccess(AIMConversation conversation);
    public abstract void OnFailure(AIMError error);
}
