// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the answer to a group update (RemoveMembers, UpdateTitle).
package com.alibaba.android.ark;

public abstract class AIMGroupUpdateListener {
    public abstract void OnSuccess();
    public abstract void OnFailure(AIMError error);
}
