// Stand-in for Aliyun push's OPPO channel (not served): this device has no OPPO push, so nothing registers.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class OppoRegister {
    public static boolean register(Context context, String appKey, String appSecret) {
        return false;
    }
}
