// Stand-in for Aliyun push (not served; the push service is not rebuilt): registering gives this device a random
// id, kept for the process, and answers success with it; before that the device has no id.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public final class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService();

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    public static final class CloudPushService {
        private volatile String deviceId;

        public void register(Context context, CommonCallback callback) {
            synchronized (this) {
                if (deviceId == null) deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            // Calls back at once; Aliyun push answers asynchronously.
            callback.onSuccess(deviceId);
        }

        public String getDeviceId() {
            return deviceId;
        }
    }
}
