/*
 * Adapts the result of a local extension update to a ConvCompleteCallback. It calls onSuccess, or
 * passes the AIM error wrapped in an IMException to onFailure. Failures are logged whether or not
 * a callback was given.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMsgUpdateLocalExtensionListener;

public final class UpdateLocalExtListenerProxy extends AIMMsgUpdateLocalExtensionListener {
    private ConvCompleteCallback callback;

    public UpdateLocalExtListenerProxy(ConvCompleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void OnSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public final void OnFailure(AIMError error) {
        if (callback != null) {
            callback.onFailure(new IMException(error));
        }

        ImLogger.log("AIMMsgUpdateLocalExtensionListenerProxy", error.toString(), "e");
    }
}
