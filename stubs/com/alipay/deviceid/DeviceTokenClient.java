// Stand-in for Alipay's device-token SDK (not served): only the listener type that AlipayClient implements.
package com.alipay.deviceid;

public final class DeviceTokenClient {
    public interface InitResultListener {
        void onResult(String token, int code);
    }
}
