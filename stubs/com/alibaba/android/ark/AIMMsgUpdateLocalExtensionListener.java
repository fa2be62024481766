// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the answer to a message operation.
package com.alibaba.android.ark;

public abstract class AIMMsgUpdateLocalExtensionListener {
    public abstract void OnSuccess();
    public abstract void OnFailure(AIMError error);
}
