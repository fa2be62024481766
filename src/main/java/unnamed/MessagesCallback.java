/*
 * Delivers either a loaded page of messages, with a flag saying whether more remain, or the
 * failure.
 */
package unnamed;

import java.util.ArrayList;

public interface MessagesCallback
{
    void onMessagesLoaded(ArrayList<IMMessage> list, boolean hasMore);

    void onFailure(IMException exception);
}
