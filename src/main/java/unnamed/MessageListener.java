/*
 * Receives message events as lists: arrivals, recalls, removals and other changes, plus the media
 * send progress of a single message.
 */
package unnamed;

import java.util.List;

public abstract class MessageListener {

    public abstract void onMessagesReceived(List<IMMessage> messages);

    public abstract void onSendProgress(MessageSendProgress progress);

    public abstract void onMessagesRecalled(List<IMMessage> messages);

    public abstract void onMessagesRemoved(List<IMMessage> list);

    public abstract void onMessagesChanged(List<IMMessage> messages);
}
