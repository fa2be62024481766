/*
 * Prepares push delivery. createNotificationChannel registers a high-importance system channel on
 * Android 8 and later. registerPush hands cloud push registration to the application's executor.
 * It then registers the Huawei, Xiaomi, OPPO, Meizu and vivo channels on the calling thread. No
 * call order between the two methods is enforced here.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.Logs;
import com.valdevia.app.BaseMapApplication;

public final class PushInitializer {
    /**
     * On API levels below 26 this method does nothing, because channels do not exist there.
     */
    public static void createNotificationChannel(Context context) {
        // 通知渠道仅在 Android 8 及以上创建
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 通知管理器
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            // 初始化 Push 通道
            String pushChannelId = "100000";
            String pushChannelName = "系统通知";
            String pushChannelDescription = "";
            // High importance lets notifications on this channel make sound and show as heads-up
            // alerts.
            int pushChannelImportance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel pushChannel = new NotificationChannel(pushChannelId, pushChannelName, pushChannelImportance);
            pushChannel.setDescription(pushChannelDescription);
            // On a secure lock screen, private visibility shows that a notification exists but
            // hides its contents.
            pushChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            pushChannel.enableLights(true);
            pushChannel.setLightColor(Color.RED);
            pushChannel.enableVibration(true);
            // Android reads the array as alternating durations in milliseconds, starting with an
            // off period. Here it waits 100, vibrates 200, waits 300 and so on.
            pushChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // Creating a channel whose id already exists does not change its importance, lights or
            // vibration on devices that already have it. Only name and description changes take
            // effect.
            notificationManager.createNotificationChannel(pushChannel);
        }
    }

    public static void registerPush(final Context context,
                                    String xiaomiAppId, String xiaomiAppKey,
                                    String oppoAppKey, String oppoAppSecret,
                                    String meizuAppId, String meizuAppKey) {
        // Cloud registration runs asynchronously on the shared executor, so this method returns
        // before that registration has finished.
        BaseMapApplication.getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                PushServiceFactory.getCloudPushService().register(context, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // After cloud push registration succeeds, the login service registers too,
                        // if the ServiceLocator provides one; otherwise nothing else happens.
                        LoginService loginService = ServiceLocator.ServiceLocatorHolder.getInstance().getService(LoginService.class);
                        if (loginService != null) {
                            loginService.register();
                        }
                    }
                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Logs.i("PushService", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                    }
                });
            }
        });
        // Huawei registration uses the global application rather than the context passed in.
        HuaWeiRegister.register(AMapAppGlobal.getApplication());
        // These vendor registrations run synchronously right after the task is submitted, so they
        // may finish before or during the cloud registration.
        MiPushRegister.register(context, xiaomiAppId, xiaomiAppKey);
        OppoRegister.register(context, oppoAppKey, oppoAppSecret);
        MeizuRegister.register(context, meizuAppId, meizuAppKey);
        VivoRegister.register(context);
    }
}
