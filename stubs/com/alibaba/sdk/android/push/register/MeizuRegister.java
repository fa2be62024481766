// Stand-in for Aliyun push's Meizu channel (not served): this device has no Meizu push, so nothing registers.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class MeizuRegister {
    public static boolean register(Context context, String appId, String appKey) {
        return false;
    }
}
