// Stand-in for Aliyun push's Huawei channel (not served): this device has no Huawei push, so nothing registers.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public final class HuaWeiRegister {
    public static boolean register(Application application) {
        return false;
    }
}
