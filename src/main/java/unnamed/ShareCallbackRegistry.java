/*
 * Keeps one process-wide registry of share callbacks, so that a finished share can be reported to
 * every listener through notifyCallbacks, which notifies finish callbacks first and then status
 * callbacks.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 注册回调，在此统一中转
 */
public class ShareCallbackRegistry {

    private static volatile ShareCallbackRegistry instance = null;
    /**
     * Package-visible so callers add to it directly; no null or duplicate check is made here.
     */
    ArrayList<ShareFinishCallback> shareTargets = new ArrayList<ShareFinishCallback>();
    private ArrayList<ShareStatusCallback> callbacks = new ArrayList<ShareStatusCallback>();

    private ShareCallbackRegistry() {
    }

    public static ShareCallbackRegistry getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads without locking on every call.
        if (instance == null) {
            synchronized (ShareCallbackRegistry.class) {
                if (instance == null) {
                    instance = new ShareCallbackRegistry();
                }
            }
        }
        return instance;
    }

    public final void addCallback(ShareStatusCallback statusCallback) {
        if (statusCallback != null && !callbacks.contains(statusCallback)) {
            callbacks.add(statusCallback);
        }
    }

    public final void clear() {
        shareTargets.clear();
        callbacks.clear();
    }

    public final void notifyCallbacks(int shareType, int result) {
        for (int i = 0; i < shareTargets.size(); i++) {
            shareTargets.get(i).onFinish(shareType, result);
        }
        for (int j = 0; j < callbacks.size(); j++) {
            ShareStatusCallback cb = callbacks.get(j);
            // addCallback never stores null, but the loop still skips null entries.
            if (cb == null) {
                continue;
            }
            cb.onProgress(shareType, result);
        }
    }
}
