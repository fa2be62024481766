// Stand-in for Aliyun push's vivo channel (not served): this device has no vivo push, so nothing registers.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class VivoRegister {
    public static boolean register(Context context) {
        return false;
    }
}
