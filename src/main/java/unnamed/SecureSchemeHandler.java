/*
 * Dispatches secure-scheme URIs through the same internal-then-external chain. Before dispatch it
 * records the "sourceApplication" query value, unless that value is one of five listed names.
 * Dispatch then waits 500 ms on the main looper, unless the "owner" extra is banner, js or
 * from_owner. On the delayed path true is returned at once, whatever the handlers later decide.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class SecureSchemeHandler implements SchemeHandler {

    private InternalSchemeHandler internalHandler;
    private ExternalSchemeHandler externalHandler;

    public static final String scheme = ServerConfigConstants.SchemeConstants.secureScheme;

    public CancelableTask pendingTask;
    /** 加入Handler实现延时处理 */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public SecureSchemeHandler(Activity activity) {
        internalHandler = new InternalSchemeHandler(activity);
        externalHandler = new ExternalSchemeHandler(activity);
    }

    @Override
    public boolean handleIntent(final Intent intent) {
        boolean handled;
        // 记录跳转
        Uri mUri = intent.getData();
        String value = mUri.getQueryParameter("sourceApplication");
        if (value != null) {
            // Names are compared ignoring case, so "NOTIFY" is not recorded, while any other value
            // is.
            if (!value.equalsIgnoreCase("Trip")
                    && !value.equalsIgnoreCase("notify")
                    && !value.equalsIgnoreCase("amap")
                    && !value.equalsIgnoreCase("splash")
                    && !value.equalsIgnoreCase("nearby")) {
                DeviceInfo.recordSourceApplication(value);
            }
        }

        String owner = intent.getStringExtra("owner");
        if ("banner".equals(owner) || "js".equals(owner)
                || "from_owner".equals(owner)) {
            // in owner no need delay
            handled = handleDirect(intent);
        } else {
            // The task clears pendingTask after it runs, so the field only refers to a task that
            // has not run yet.
            pendingTask = new CancelableTask() {
                @Override
                public void execute() {
                    handleDirect(intent);
                    pendingTask = null;
                }
            };
            // Setting pendingTask.cancelled before the 500 ms pass makes run skip execute, so no
            // handler is called.
            mainHandler.postDelayed(pendingTask, 500L);
            handled = true;
        }
        return handled;
    }

    public abstract class CancelableTask implements Runnable {
        /**
         * Volatile so that a flag set on another thread is seen by the main looper thread that
         * runs the task.
         */
        public volatile boolean cancelled = false;

        CancelableTask() {
        }

        @Override
        public void run() {
            if (!cancelled) {
                execute();
            }
        }

        public abstract void execute();
    }


    /**
     * This accepts a null intent and matches the scheme ignoring case, whereas
     * DefaultSchemeHandler's check is case-sensitive.
     */
    public static boolean matchesScheme(Intent intent) {
        if (intent == null) {
            return false;
        } else {
            Uri uri = intent.getData();
            return uri != null && uri.isHierarchical()
               && scheme.equalsIgnoreCase(uri.getScheme());
        }
    }

    /**
     * On the delayed path the result of this call is discarded.
     */
    boolean handleDirect(Intent intent) {
        Uri data = intent.getData();
        if (data == null) return false;
        if (TextUtils.isEmpty(data.getHost())) return false;
        if (internalHandler != null && internalHandler.handle(intent)) return true;
        return externalHandler.handle(intent);
    }
}
