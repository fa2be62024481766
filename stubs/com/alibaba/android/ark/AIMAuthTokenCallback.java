// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the app fetches a token for the user and hands it to the callback.
package com.alibaba.android.ark;

public abstract class AIMAuthTokenCallback {
    public abstract void OnCallback(AIMUserId userId, AIMAuthTokenGotCallback callback);
}
