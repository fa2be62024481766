/*
 * Turns a page of earlier stored messages into IMMessage objects for a MessagesCallback, recording
 * each message's localid to mid in the shared map. On failure it can fall back to the first batch
 * passed along with the error.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgListPreviousMsgsListener;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class LoadLocalMsgsListenerProxy extends AIMMsgListPreviousMsgsListener {
    private MessagesCallback callback;
    private ConcurrentHashMap<String, String> localIdMap;
    /**
     * Only the value -1 enables the failure fallback; the default of 0 leaves it off.
     */
    public long retryFlag;

    public LoadLocalMsgsListenerProxy(@NonNull ConcurrentHashMap<String, String> localIdMap, MessagesCallback callback) {
        this.localIdMap = localIdMap;
        this.callback = callback;
    }

    @Override
    public final void OnSuccess(ArrayList<AIMMessage> msgs, boolean hasMore) {
        ArrayList<IMMessage> messages = new ArrayList<>();
        // A null or empty page still reaches the callback, as an empty list with the given hasMore
        // flag.
        if (msgs != null && !msgs.isEmpty()) {
            for (AIMMessage msg : msgs) {
                messages.add(new IMMessage(msg));
                // A repeated localid overwrites the mid stored before it.
                localIdMap.put(msg.localid, msg.mid);
            }
        }
        if (callback != null) {
            callback.onMessagesLoaded(messages, hasMore);
        }
    }

    @Override
    public final void OnFailure(ArrayList<ArrayList<AIMMessage>> msgLists, AIMError error) {
        // On failure, fall back to the first batch of locally available messages if there is one
        if (-1 == retryFlag && msgLists != null && !msgLists.isEmpty()) {
            ArrayList<AIMMessage> messages = msgLists.get(0);
            if (messages != null && !messages.isEmpty()) {
                // The fallback reports hasMore as true and returns before the failure callback and
                // the log line.
                OnSuccess(messages, true);
                return;
            }
        }

        if (callback != null) {
            callback.onFailure(new IMException(error));
        }
        ImLogger.log("AIMLoadLocalMsgsListenerProxy", error.toString(), "e");
    }
}
