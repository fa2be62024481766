// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the settings of one engine. The hub uses the token callback (Login asks it
// for the user's token) and the first media host (the base of the media urls); the other values are only kept.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AIMSettingService {
    final Map<String, Object> values = new HashMap<>();
    volatile AIMAuthTokenCallback tokenCallback;
    volatile String mediaHost;

    public void SetDataPath(String v) {
        values.put("DataPath", v);
    }

    public void SetAppKey(String v) {
        values.put("AppKey", v);
    }

    public void SetAppName(String v) {
        values.put("AppName", v);
    }

    public void SetAppVersion(String v) {
        values.put("AppVersion", v);
    }

    public void SetDeviceId(String v) {
        values.put("DeviceId", v);
    }

    public void SetDeviceName(String v) {
        values.put("DeviceName", v);
    }

    public void SetDeviceType(String v) {
        values.put("DeviceType", v);
    }

    public void SetOSName(String v) {
        values.put("OSName", v);
    }

    public void SetOSVersion(String v) {
        values.put("OSVersion", v);
    }

    public void SetDeviceLocale(String v) {
        values.put("DeviceLocale", v);
    }

    public void SetTimeZone(String v) {
        values.put("TimeZone", v);
    }

    public void SetLonglinkServerAddress(String v) {
        values.put("LonglinkServerAddress", v);
    }

    public void SetFileUploadServerAddress(String v) {
        values.put("FileUploadServerAddress", v);
    }

    public void SetLongLinkConnectionType(AIMConnectionType v) {
        values.put("LongLinkConnectionType", v);
    }

    public void SetAuthTokenCallback(AIMAuthTokenCallback callback) {
        tokenCallback = callback;
    }

    public void SetMediaHost(ArrayList<AIMMediaHost> hosts) {
        mediaHost = hosts == null || hosts.isEmpty() ? null : hosts.get(0).host;
    }
}
