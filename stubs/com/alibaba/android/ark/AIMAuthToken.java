// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the token the app's server issued for a user.
package com.alibaba.android.ark;

public final class AIMAuthToken {
    public String accessToken;
    public String refreshToken;

    public AIMAuthToken(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }
}
