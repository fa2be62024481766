package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMsgRecallMsgListener;

public final class RecallMsgListenerProxy extends AIMMsgRecallMsgListener {
    private ConvCompleteCallback callback;

    public RecallMsgListenerProxy(ConvCompleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void OnSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public final void OnFailure(AIMError e) {
        if (callback != null) {
            callback.onFailure(new IMException(e));
        }

        ImLogger.log("AIMRecallMsgListenerProxy", e.toString(), "e");
    }
}
