/*
 * Reports a send result to a MessageEventListener. A delivered message arrives through
 * onMessageChanged as an IMMessage, while an error arrives wrapped in an IMException through
 * onConversationChanged. Progress callbacks do nothing.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgSendMsgListener;

public final class SendMsgListenerProxy extends AIMMsgSendMsgListener {
    private MessageEventListener callback;

    public SendMsgListenerProxy(MessageEventListener callback) {
        this.callback = callback;
    }

    @Override
    public final void OnProgress(double curSize) {
    }

    @Override
    public final void OnSuccess(AIMMessage msg) {
        if (callback != null) {
            callback.onMessageChanged(new IMMessage(msg));
        }
    }

    @Override
    public final void OnFailure(AIMError error) {
        // The error is logged even when no callback was given.
        if (callback != null) {
            callback.onConversationChanged(new IMException(error));
        }
        ImLogger.log("AIMSendMsgListenerProxy", error.toString(), "e");
    }
}
