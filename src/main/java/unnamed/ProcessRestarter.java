package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;

import com.autonavi.amap.app.AMapAppGlobal;

public final class ProcessRestarter {

    public static final class RestartTask {
        public static void scheduleRestart() {
            // Waits 1 s, then sets an alarm 1 s ahead to open the splash activity and kills this
            // process, so the alarm is what brings the app back.
            new Handler(AMapAppGlobal.getApplication().getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(AMapAppGlobal.getApplication(), "com.blm.activity.SplashActivity"));
                    PendingIntent restartIntent = PendingIntent.getActivity(AMapAppGlobal.getApplication(), 0,
                            intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) AMapAppGlobal.getApplication().getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
                    }
                    // Runs even when AlarmManager is null, in which case no restart follows.
                    Process.killProcess(Process.myPid());
                }
            }, 1000);
        }
    }
}
