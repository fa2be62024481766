package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/** Runtime permission checks; request runs a callback once the permission is granted (asking for it when it is not yet). */
public final class PermissionHelper {
    /** The request code of the permissions asked for here (NewMapActivity hands the answer back). */
    public static final int REQUEST_CODE = 0x5E;
    private static Callback pending;

    private PermissionHelper() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public abstract static class Callback {
        protected abstract void run();
    }

    public static void request(Activity activity, String permission, Callback callback) {
        if (hasPermission(activity, permission)) {
            callback.run();
        } else {
            pending = callback;
            activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
        }
    }

    /** The answer to request's question: the waiting callback runs when the permission was granted. */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        Callback callback = pending;
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        pending = null;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.run();
        }
    }
}
