/*
 * Receives the conversations fetched for messages whose conversation was not yet known. It copies
 * each conversation's biz type onto the messages with the same cid. The result goes to the
 * dispatcher's global listeners under the action code given at construction.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvGetConvListener;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;

import java.util.ArrayList;
import java.util.List;

final class BizTypeConvListener extends AIMConvGetConvListener {
    final List messages;
    final MsgEventDispatcher dispatcher;
    final int type;

    BizTypeConvListener(MsgEventDispatcher msgEventDispatcher, List list, int i) {
        this.dispatcher = msgEventDispatcher;
        this.messages = list;
        this.type = i;
    }

    @Override
    public final void OnSuccess(ArrayList<AIMConversation> convList) {
        List<IMMessage> changeMessages = new ArrayList<IMMessage>();
        ConvIdSet changeCidSet = new ConvIdSet();
        // Messages are matched to conversations by cid; a message whose cid is absent from
        // convList is dropped.
        for (AIMMessage msg : (List<AIMMessage>) messages) {
            for (AIMConversation conv : convList) {
                if (msg.cid.equals(conv.cid)) {
                    IMMessage imMessage = new IMMessage(msg);
                    imMessage.bizType = conv.getBizType();
                    changeMessages.add(imMessage);
                    changeCidSet.append(imMessage.messageId);
                }
            }
        }
        // Runs even when nothing matched, because notifyGlobalListeners itself ignores an empty
        // list.
        this.dispatcher.notifyGlobalListeners(this.type, changeMessages);
    }

    @Override
    public final void OnFailure(AIMError errorResult) {
        // On failure the messages are only logged, so no global listener hears of them.
        ImLogger.log("AIMMsgEventDispatcher", "handleWithoutBizTypeMessageList fail: " + errorResult.toString(), "e");
    }
}
