// Stand-in for Aliyun push's Xiaomi channel (not served): this device has no Xiaomi push, so nothing registers.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class MiPushRegister {
    public static boolean register(Context context, String appId, String appKey) {
        return false;
    }
}
