// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the answer to AIMEngine.Start.
package com.alibaba.android.ark;

public abstract class AIMEngineStartListener {
    public abstract void onSuccess();
    public abstract void onFailure(AIMError error);
}
