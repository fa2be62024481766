// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the answer to AIMEngine.CreateIMManager.
package com.alibaba.android.ark;

public abstract class AIMManagerCreateListener {
    public abstract void onSuccess(AIMManager manager);
    public abstract void onFailure(AIMError error);
}
