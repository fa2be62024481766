package unnamed;

import android.app.Activity;
import android.content.Context;

import com.autonavi.amap.app.AMapAppGlobal;
import com.valdevia.widget.ui.AlertView;

import java.io.File;

/** The update's alerts and the hand-over of the apk to the package installer. */
public final class AlertViewFactory {
    /** When the install prompt was last put off (0: it was shown). */
    public static long promptTime;

    private AlertViewFactory() {
    }

    /** The activity the installer is started from: the one on top. */
    public static Context getInstallContext() {
        return AMapAppGlobal.getTopActivity();
    }

    /** Starts the package installer for the apk; false when it could not be started. */
    public static boolean installApk(Context context, File apk, UpdateManager.InstallCallback callback) {
        boolean started = context instanceof Activity && apk != null && apk.isFile() && StorageUtils.installApk((Activity) context, apk);
        callback.onResult(started);
        return started;
    }

    public static AlertView.Builder createInstallDialogBuilder(Activity activity, UpdateInfo updateInfo, String message) {
        AlertView.Builder builder = new AlertView.Builder(activity);
        builder.setMessage(message);
        return builder;
    }

    public static void setPromptTime(long time) {
        promptTime = time;
    }
}
