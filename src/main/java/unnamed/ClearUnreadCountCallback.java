package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

public final class ClearUnreadCountCallback implements MessagesCallback {
    final ImConversation conversation;
    final ConvCompleteCallback callback;

    public ClearUnreadCountCallback(ImConversation conversation, ConvCompleteCallback callback) {
        this.conversation = conversation;
        this.callback = callback;
    }

    @Override
    public final void onMessagesLoaded(ArrayList<IMMessage> messages, boolean hasMore) {
        if (messages.isEmpty()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // Clear up to the newest message that already has a server id
        int size = messages.size();
        for (int i = size - 1; i >= 0; --i) {
            IMMessage message = messages.get(i);
            String serverMessageId = message.serverMessageId;
            if (!TextUtils.isEmpty(serverMessageId)) {
                conversation.clearUnreadCount(serverMessageId, callback);
                return;
            }
        }

        String errorMessage = "clearUnreadMessageCount fail, can not find mid, msgs size: " + size;
        IMException exception = new IMException(-3, errorMessage);
        if (callback != null) {
            callback.onFailure(exception);
        }

        ImLogger.log("IMConversation", exception.toString(), "e");
    }

    @Override
    public final void onFailure(IMException loadError) {
        IMException exception = new IMException(-3,
                "clearUnreadMessageCount fail, load messages fail:" + loadError.toString());
        if (callback != null) {
            callback.onFailure(exception);
        }

        ImLogger.log("IMConversation", exception.toString(), "e");
    }
}
