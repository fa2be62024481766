/*
 * Adapts AIM delete callbacks to one ConvCompleteCallback and reports success or failure at most
 * once, by clearing listener after the first report. The remote delete reports through this object
 * itself. When createLocalDeleteListener has been called, the returned listener tracks a local
 * delete too, and success is reported by whichever of the two finishes last. All shared state is
 * read and written under lock: pending is false while a local delete is outstanding, and completed
 * becomes true once the remote delete has answered.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMsgDeleteLocalMsgListener;
import com.alibaba.android.ark.AIMMsgDeleteMsgListener;

public final class DeleteMsgListenerProxy extends AIMMsgDeleteMsgListener {
    private ConvCompleteCallback listener;
    private boolean pending = true;
    public boolean completed = false;
    public final byte[] lock = new byte[0];

    public DeleteMsgListenerProxy(ConvCompleteCallback listener) {
        this.listener = listener;
    }

    // The callback fires once both the remote delete and the local delete have succeeded
    public final AIMMsgDeleteLocalMsgListener createLocalDeleteListener() {
        // Has to run before the remote delete answers; if the remote success comes first, it is
        // reported right away and the local result is no longer waited for.
        synchronized (lock) {
            pending = false;
        }
        return new AIMMsgDeleteLocalMsgListener() {
            @Override
            public final void OnSuccess() {
                synchronized (lock) {
                    pending = true;
                    // Reports success only if the remote delete has already answered; otherwise
                    // the remote OnSuccess reports it when it arrives.
                    if (listener != null && completed) {
                        listener.onSuccess();
                        listener = null;
                    }

                }
            }

            @Override
            public final void OnFailure(AIMError error) {
                synchronized (lock) {
                    pending = true;
                    // A local failure is reported at once, and clearing listener keeps the remote
                    // callback from reporting again.
                    if (listener != null) {
                        listener.onFailure(new IMException(error));
                        listener = null;
                    }

                }
                ImLogger.log("AIMMsgDeleteMsgListenerProxy", "delete local error: " + error.toString(), "e");
            }
        };
    }

    @Override
    public final void OnSuccess() {
        synchronized (lock) {
            completed = true;
            // pending is true when no local delete was started or it has already succeeded, so
            // success is reported here; otherwise it waits for the local OnSuccess.
            if (listener != null && pending) {
                listener.onSuccess();
                listener = null;
            }

        }
    }

    @Override
    public final void OnFailure(AIMError error) {
        synchronized (lock) {
            completed = true;
            if (listener != null) {
                listener.onFailure(new IMException(error));
                listener = null;
            }
        }

        ImLogger.log("AIMMsgDeleteMsgListenerProxy", error.toString(), "e");
    }
}
