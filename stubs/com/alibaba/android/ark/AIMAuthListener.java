// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): login, kick-out and connection events of one manager.
package com.alibaba.android.ark;

public abstract class AIMAuthListener {
    public abstract void OnGetAuthCodeFailed(int code, String message);
    public abstract void OnKickout(String reason);
    public abstract void OnDeviceStatus(int status, int deviceStatus, int onlineCount, long timestamp);
    public abstract void OnConnectionStatusChanged(AIMConnectionStatus status);
    public abstract void OnMainServerCookieRefresh(String cookie);
}
