/*
 * Passes the outcome of resending a message to a MessageEventListener. On success, the returned
 * message is wrapped as an IMMessage and sent through onMessageChanged. On failure, the error goes
 * through onConversationChanged as an IMException and is logged. Progress is ignored.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgReSendMsgListener;

public final class ReSendMsgListenerProxy extends AIMMsgReSendMsgListener {
    private MessageEventListener callback;

    public ReSendMsgListenerProxy(MessageEventListener callback) {
        this.callback = callback;
    }

    @Override
    public final void OnProgress(double progress) {
    }

    @Override
    public final void OnSuccess(AIMMessage msg) {
        if (callback != null) {
            callback.onMessageChanged(new IMMessage(msg));
        }
    }

    @Override
    public final void OnFailure(AIMError error) {
        if (callback != null) {
            callback.onConversationChanged(new IMException(error));
        }

        ImLogger.log("AIMMsgReSendListenerProxy", "OnFailure: " + error.toString(), "e");
    }
}
