// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the answer to sending a message.
package com.alibaba.android.ark;

public abstract class AIMMsgReSendMsgListener {
    public abstract void OnProgress(double progress);
    public abstract void OnSuccess(AIMMessage message);
    public abstract void OnFailure(AIMError error);
}
