package unnamed;

import android.app.Activity;
import android.os.Process;

import com.autonavi.amap.app.AMapAppGlobal;

/** Ends the app (the debug panel, after a change that takes effect on the next start). */
public enum AppController {
    INSTANCE;

    public void exit() {
        Activity top = AMapAppGlobal.getTopActivity();
        if (top != null) {
            top.finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }
}
