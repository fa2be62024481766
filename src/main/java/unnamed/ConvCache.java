/*
 * Keeps an in-memory copy of conversations in two views that must stay in step: a list kept sorted
 * by top rank and then modify time, and a map from conversation id to the same objects.
 * mergeConversations inserts or replaces whole conversations and reports which ones were new.
 * applyConversationEvents patches fields of cached conversations in place from change events and
 * sends events for uncached ids to a list the caller supplies. Both resort the list after changing
 * it, and clear empties both views together.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.ark.AIMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ConvCache {
    public List<ImConversation> conversations;
    /**
     * Index by conversation id into the same objects held in conversations, so both must be
     * updated together.
     */
    public ConcurrentHashMap<String, ImConversation> conversationMap;

    public ConvCache() {
        conversations = Collections.synchronizedList(new ArrayList<>());
        conversationMap = new ConcurrentHashMap<>();
    }

    /**
     * Replaces any cached entry that has the same id and appends the incoming object, so a
     * duplicate id within one batch ends up cached once, as its last occurrence. Null entries and
     * entries with an empty id are skipped. The returned list holds only conversations whose id
     * was not cached before: with a cache of {a}, the input [a, b] returns [b]. Null input returns
     * an empty list and leaves the order untouched.
     */
    public final List<ImConversation> mergeConversations(List<ImConversation> newConversations) {
        List<ImConversation> addList = new ArrayList<>();
        if (newConversations != null) {
            for (ImConversation conversation : newConversations) {
                if (conversation != null) {
                    String id = conversation.conversationId;
                    if (!TextUtils.isEmpty(id)) {
                        if (conversationMap.containsKey(id)) {
                            ImConversation ori = conversationMap.remove(id);
                            // Removing the previous object from the list as well keeps exactly one
                            // entry per id across both views.
                            conversations.remove(ori);
                        } else {
                            addList.add(conversation);
                        }
                        conversationMap.put(id, conversation);
                        conversations.add(conversation);
                    }
                }
            }
            // Sorting happens once per batch, after all inserts, and reorders the list in place.
            ConvConverter.sortConversations(conversations);
        }
        return (addList);
    }

    /**
     * Copies the fields selected by type from each event onto the cached conversation with the
     * same cid, and refreshes modifyTime for every supported type. Each matched id is appended to
     * idSet and the patched object is returned. Events whose cid is not cached go to
     * unknownEvents, which must be non-null whenever an event misses. Returns null, not an empty
     * list, when events is null or empty. An unsupported type still records the id and returns the
     * conversation unchanged.
     */
    public final List<ImConversation> applyConversationEvents(List<AIMConversation> events,
                                                              List<AIMConversation> unknownEvents,
                                                              ConvChangeType type, @NonNull ConvIdSet idSet) {
        List<ImConversation> qConversations = null;
        if (events != null && !events.isEmpty()) {
            qConversations = new ArrayList<>();
            for (AIMConversation event : events) {
                String cid = event.cid;
                ImConversation qc = conversationMap.get(cid);
                if (qc != null) {
                    idSet.append(cid);
                    switch (type) {
                        case TYPE_TOP_CHANGED:
                            qc.modifyTime = event.modifyTime;
                            qc.topRank = event.topRank;
                            break;
                        case TYPE_UNREAD_COUNT_CHANGED:
                            qc.modifyTime = event.modifyTime;
                            qc.unreadCount = event.redPoint;
                            break;
                        case TYPE_LAST_MESSAGE_CHANGED:
                            qc.modifyTime = event.modifyTime;
                            // A last message with no local id counts as absent, so the
                            // conversation's last message is cleared instead of wrapped.
                            if (event.lastMsg == null || TextUtils.isEmpty(event.lastMsg.localid)) {
                                qc.lastMessage = null;
                            } else {
                                qc.lastMessage = new IMMessage(event.lastMsg);
                            }
                            break;
                        case TYPE_NOTIFICATION_CHANGED:
                            qc.modifyTime = event.modifyTime;
                            qc.muted = event.muteNotification;
                            break;
                        case TYPE_DRAFT_CHANGED:
                            qc.modifyTime = event.modifyTime;
                            qc.draft = event.draft;
                            break;
                        case TYPE_EXTENSION_CHANGED:
                            qc.modifyTime = event.modifyTime;
                            qc.extension = event.extension;
                            break;
                        case TYPE_BIZ_TYPE_CHANGED:
                            qc.modifyTime = event.modifyTime;
                            qc.bizType = event.bizType;
                            break;
                        default:
                            // not supported
                            break;
                    }
                    qConversations.add(qc);
                } else {
                    // conversation is not in the cache
                    unknownEvents.add(event);
                }
            }
            // A changed topRank or modifyTime can move a conversation, so the list is resorted.
            // The map needs no change because its objects were patched in place.
            ConvConverter.sortConversations(conversations);
        }

        return qConversations;
    }

    public final void clear() {
        conversations.clear();
        conversationMap.clear();
    }
}
