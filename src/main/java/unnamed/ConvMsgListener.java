/*
 * Callback for global observers, told of added and recalled messages from any conversation.
 */
package unnamed;

import java.util.List;

public interface ConvMsgListener {
    void onMessagesAdded(List<IMMessage> messages);

    void onMessagesRecalled(List<IMMessage> messages);
}
