// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): takes the token (or the failure) the app fetched.
package com.alibaba.android.ark;

public abstract class AIMAuthTokenGotCallback {
    public abstract void OnSuccess(AIMAuthToken token);
    public abstract void OnFailure(int code, String message);
}
