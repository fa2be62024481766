package unnamed;

import android.app.Activity;

import com.autonavi.amap.app.AMapAppGlobal;

/** The activities other parts act on: the current one (CurrentActivityHolder) and the one on top. */
public final class ActivityHolder {
    private ActivityHolder() {
    }

    public static Activity getActivity() {
        return CurrentActivityHolder.getCurrentActivity();
    }

    /** The activity on top (the last resumed one), else the current one. */
    public static Activity getCurrentActivity() {
        Activity top = AMapAppGlobal.getTopActivity();
        return top != null ? top : CurrentActivityHolder.getCurrentActivity();
    }

    public static Activity getTopActivity() {
        return AMapAppGlobal.getTopActivity();
    }
}
