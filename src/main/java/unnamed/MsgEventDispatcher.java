/*
 * Singleton that subscribes to the AIM message service and fans its events out to two kinds of
 * observer: one weakly held MessageListener per conversation id, and any number of global
 * ConvMsgListener objects. Adding or removing an observer calls registerAimListeners or
 * unregisterAimListeners, so the two AIM listeners stay attached while at least one observer
 * exists. Added, removed and changed batches are grouped by cid for per-conversation listeners.
 * Added and recalled batches also reach global listeners once a biz type is attached, which is
 * fetched from the conversation service for conversations IMService does not hold.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgChangeListener;
import com.alibaba.android.ark.AIMMsgListener;
import com.alibaba.android.ark.AIMMsgSendMediaProgress;
import com.alibaba.android.ark.AIMMsgService;
import com.alibaba.android.ark.AIMNewMessage;
import com.alibaba.android.ark.AIMUserId;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class MsgEventDispatcher {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile MsgEventDispatcher instance = null;
    /**
     * Holds at most one listener per cid, so a later addConvListener for the same cid replaces the
     * earlier one; once a listener is collected, its entry is pruned when an event for that cid
     * arrives.
     */
    private HashMap<String, WeakReference<MessageListener>> listenerMap = new HashMap<>();
    /**
     * Copy-on-write, so notifyGlobalListeners can iterate without the lock while listeners are
     * added or removed.
     */
    private CopyOnWriteArraySet<ConvMsgListener> globalListeners = new CopyOnWriteArraySet();
    /**
     * Tells whether msgListener and msgChangeListener are attached to the AIM service, so each is
     * added once per attach and removed once per detach.
     */
    private boolean registered = false;
    /**
     * Public; every message passing through handleMessageList records its localid to mid here, and
     * clearAll empties it.
     */
    public ConcurrentHashMap<String, String> localIdToMid = new ConcurrentHashMap<>();
    private AIMMsgListener msgListener = new AIMMsgListener() {
        @Override
        public final void OnAddedMessages(ArrayList<AIMNewMessage> msgs) {
            // Unwraps each AIMNewMessage; a null or empty batch becomes an empty list, which
            // handleMessageList and the check below then skip.
            ArrayList<AIMMessage> addMessages = new ArrayList<>();
            if (msgs != null && !msgs.isEmpty()) {
                for (AIMNewMessage newMessage : msgs) {
                    addMessages.add(newMessage.msg);
                }
            }

            // Per-conversation listeners receive every added message as action 1, including the
            // user's own.
            handleMessageList(1, addMessages);
            if (addMessages != null && !addMessages.isEmpty()) {
                // Global listeners are not told about messages sent by the current user
                ArrayList<AIMMessage> filtered = new ArrayList<>();

                for (AIMMessage message : addMessages) {
                    boolean isSelfSent = false;
                    // A message counts as self-sent only when its sender uid is non-empty and
                    // equals UserIdHelper.currentUid; a null sender or empty uid keeps the
                    // message.
                    if (message != null) {
                        AIMUserId sender = message.sender;
                        if (sender != null) {
                            String uid = sender.uid;
                            if (!TextUtils.isEmpty(uid)) {
                                isSelfSent = uid.equals(UserIdHelper.currentUid);
                            }
                        }
                    }

                    if (!isSelfSent) {
                        filtered.add(message);
                    }
                }

                // Action 1 ends in onMessagesAdded on each global listener.
                dispatchMessages(1, filtered);
            }

        }

        @Override
        public final void OnRemovedMessages(ArrayList<AIMMessage> msgs) {
            // Removals reach only per-conversation listeners, since ConvMsgListener has no removal
            // callback.
            handleMessageList(2, msgs);
        }

        // Stored-message events are ignored.
        @Override
        public final void OnStoredMessages(ArrayList<AIMMessage> msgs) {
        }
    };
    /**
     * Every change event becomes action 3 for per-conversation listeners; only recalls also reach
     * global listeners.
     */
    private AIMMsgChangeListener msgChangeListener = new AIMMsgChangeListener() {
        @Override
        public final void OnMsgUnreadCountChanged(ArrayList<AIMMessage> msgs) {
            handleMessageList(3, msgs);
        }

        @Override
        public final void OnMsgReadStatusChanged(ArrayList<AIMMessage> msgs) {
            handleMessageList(3, msgs);
        }

        @Override
        public final void OnMsgExtensionChanged(ArrayList<AIMMessage> msgs) {
            handleMessageList(3, msgs);
        }

        @Override
        public final void OnMsgLocalExtensionChanged(ArrayList<AIMMessage> msgs) {
            handleMessageList(3, msgs);
        }

        @Override
        public final void OnMsgUserExtensionChanged(ArrayList<AIMMessage> msgs) {
            handleMessageList(3, msgs);
        }

        @Override
        public final void OnMsgRecalled(ArrayList<AIMMessage> msgs) {
            handleMessageList(3, msgs);
            // Recalls go to global listeners as action 11, without the self-sent filter, after
            // per-conversation listeners got them as changes.
            dispatchMessages(11, msgs);
        }

        @Override
        public final void OnMsgStatusChanged(ArrayList<AIMMessage> msgs) {
            handleMessageList(3, msgs);
        }

        @Override
        public final void OnMsgSendMediaProgressChanged(AIMMsgSendMediaProgress progress) {
            // Progress goes straight to the listener for progress.cid, bypassing
            // handleMessageList; if that listener was collected, its entry is removed instead.
            if (progress != null && !TextUtils.isEmpty(progress.cid)) {
                WeakReference<MessageListener> weakListener = getListenerRef(progress.cid);
                if (weakListener != null) {
                    MessageListener messageListener = weakListener.get();
                    if (messageListener == null) {
                        removeListenerRef(progress.cid, weakListener);
                    } else {
                        messageListener.onSendProgress(new MessageSendProgress(progress));
                    }
                }
            }

        }
    };

    /**
     * Creates the singleton lazily; the second null check inside the lock stops two threads from
     * both creating one.
     */
    public static MsgEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (MsgEventDispatcher.class) {
                if (instance == null) {
                    instance = new MsgEventDispatcher();
                }
            }
        }

        return instance;
    }

    /**
     * A null listener is ignored; otherwise the AIM listeners are attached if they are not
     * already.
     */
    public final synchronized void addConvListener(String cid, MessageListener listener) {
        if (listener != null) {
            listenerMap.put(cid, new WeakReference<>(listener));
            registerAimListeners();
        }
    }

    /**
     * Removes whatever listener the cid holds; removeConvListenerIfMatch avoids removing one that
     * a later addConvListener put in its place.
     */
    public final synchronized void removeConvListener(String cid) {
        listenerMap.remove(cid);
        unregisterAimListeners();
    }

    /**
     * Removes only when the stored listener is the same instance, so an earlier owner cannot
     * remove a newer listener for the same cid; a collected reference never matches a non-null
     * listener.
     */
    public final synchronized void removeConvListenerIfMatch(String cid, MessageListener listener) {
        if (listener != null) {
            WeakReference<MessageListener> ref = this.listenerMap.get(cid);
            MessageListener check = ref == null ? null : ref.get();
            if (check == listener) {
                listenerMap.remove(cid);
                unregisterAimListeners();
            }
        }
    }

    public final synchronized void addGlobalListener(ConvMsgListener listener) {
        if (listener != null) {
            globalListeners.add(listener);
            registerAimListeners();
        }
    }

    public final synchronized void removeGlobalListener(ConvMsgListener listener) {
        if (listener != null) {
            globalListeners.remove(listener);
            unregisterAimListeners();
        }
    }

    /**
     * Drops every observer and id mapping, then detaches from the AIM service because both
     * collections are now empty.
     */
    public final synchronized void clearAll() {
        localIdToMid.clear();
        listenerMap.clear();
        globalListeners.clear();
        unregisterAimListeners();
    }

    /**
     * Retries attachment, for example after an earlier attempt found msgService null; it does
     * nothing while already registered or when no observer exists.
     */
    public final synchronized void refreshRegistration() {
        registerAimListeners();
    }

    private synchronized WeakReference<MessageListener> getListenerRef(String cid) {
        return listenerMap.get(cid);
    }

    /**
     * Removes the entry only if it still holds this reference, so a listener registered meanwhile
     * for the same cid stays.
     */
    private synchronized void removeListenerRef(String cid, WeakReference<MessageListener> ref) {
        if (listenerMap.get(cid) == ref) {
            listenerMap.remove(cid);
        }
    }

    /**
     * Needs at least one observer; when msgService is null, registered stays false and only an
     * error is logged, so a later add or refreshRegistration can try again.
     */
    private synchronized void registerAimListeners() {
        if (!listenerMap.isEmpty() || !globalListeners.isEmpty()) {
            if (!registered) {
                AIMMsgService aimService = IMService.getInstance().imState.msgService;
                if (aimService != null) {
                    registered = true;
                    aimService.AddMsgListener(msgListener);
                    aimService.AddMsgChangeListener(msgChangeListener);
                } else {
                    ImLogger.log("AIMMsgEventDispatcher", "registerAIMListener error: aimMsgService is null.", "e");
                }
            }
        }
    }

    private synchronized void unregisterAimListeners() {
        if (listenerMap.isEmpty() && globalListeners.isEmpty()) {
            if (registered) {
                // registered is cleared even when msgService is null at this point, in which case
                // nothing is removed from the service.
                registered = false;
                AIMMsgService aimService = IMService.getInstance().imState.msgService;
                if (aimService != null) {
                    aimService.RemoveMsgListener(msgListener);
                    aimService.RemoveMsgChangeListener(msgChangeListener);
                }
            }

        }
    }

    // action: 1 = added, 2 = removed, 3 = changed
    private void handleMessageList(int action, List<AIMMessage> newMessageList) {
        // Null batches are ignored; grouping by cid gives each conversation's listener one call
        // per batch, so for cids A, B, A the listener for A gets two messages in arrival order and
        // B gets one.
        if (newMessageList != null) {
            ConvIdSet changeCidSet = new ConvIdSet();
            HashMap<String, List<AIMMessage>> messageListMap = new HashMap<>(1);

            for (AIMMessage message : newMessageList) {
                String cid = message.getCid();
                List<AIMMessage> messageList = messageListMap.get(cid);
                if (messageList == null) {
                    messageList = new ArrayList<>();
                    messageListMap.put(cid, messageList);
                }

                messageList.add(message);
                // Recorded for every message, whether or not any listener exists.
                localIdToMid.put(message.localid, message.mid);
                changeCidSet.append(message.localid);
            }

            // Skips grouping delivery when no per-conversation listener exists; cids without an
            // entry are passed over.
            if (!listenerMap.isEmpty()) {
                Iterator itr = messageListMap.entrySet().iterator();

                while (itr.hasNext()) {
                    Map.Entry entry = (Map.Entry) itr.next();
                    String cid = (String) entry.getKey();
                    WeakReference<MessageListener> weakListener = getListenerRef(cid);
                    if (weakListener != null) {
                        MessageListener messageListener = weakListener.get();
                        if (messageListener != null) {
                            List<AIMMessage> items = (List) entry.getValue();
                            if (items != null && !items.isEmpty()) {
                                List<IMMessage> messages = MessageUtils.toMessages(items);
                                // An action other than 1, 2 or 3 reaches no callback.
                                switch (action) {
                                    case 1:
                                        messageListener.onMessagesReceived(messages);
                                        break;
                                    case 2:
                                        messageListener.onMessagesRemoved(messages);
                                        break;
                                    case 3:
                                        messageListener.onMessagesChanged(messages);
                                }
                            }
                        } else {
                            // A collected listener is pruned, but only if the map still holds the
                            // same reference.
                            removeListenerRef(cid, weakListener);
                        }
                    }
                }
            }

        }
    }

    // Messages whose conversation is not cached get their biz type from the conversation service first
    private void dispatchMessages(int action, final ArrayList<AIMMessage> addMessages) {
        // Null or empty batches are ignored; messages whose conversation IMService holds get its
        // bizType and go out at once, while the rest are gathered with their distinct cids for one
        // GetConversations call.
        if (addMessages != null && !addMessages.isEmpty()) {
            ConvIdSet changeCidSet = new ConvIdSet();
            List<IMMessage> hasBizTypeMessageList = null;
            List<AIMMessage> withoutBizTypeMessageList = null;
            Set<String> withoutBizTypeCids = null;

            for (AIMMessage message : addMessages) {
                ImConversation conv = IMService.getInstance().getConversation(message.cid);
                if (conv != null) {
                    if (hasBizTypeMessageList == null) {
                        hasBizTypeMessageList = new ArrayList<>();
                    }

                    IMMessage imMessage = new IMMessage(message);
                    imMessage.bizType = conv.bizType;
                    hasBizTypeMessageList.add(imMessage);
                    changeCidSet.append(imMessage.messageId);
                } else {
                    if (withoutBizTypeMessageList == null) {
                        withoutBizTypeMessageList = new ArrayList<>();
                    }

                    withoutBizTypeMessageList.add(message);
                    if (withoutBizTypeCids == null) {
                        withoutBizTypeCids = new HashSet<>();
                    }

                    withoutBizTypeCids.add(message.cid);
                }
            }

            // May be passed null when no conversation was known, which notifyGlobalListeners
            // ignores; known messages are delivered before looked-up ones, so order across the
            // batch can change.
            notifyGlobalListeners(action, hasBizTypeMessageList);
            if (withoutBizTypeMessageList != null && !withoutBizTypeMessageList.isEmpty() && withoutBizTypeCids != null && !withoutBizTypeCids.isEmpty()) {
                AIMConvService convService = IMService.getInstance().imState.convService;
                // If convService is null, messages for conversations IMService does not hold reach
                // no global listener.
                if (convService != null) {
                    ArrayList<String> cidList = new ArrayList<>(withoutBizTypeCids);
                    // On success, BizTypeConvListener passes the matched messages to
                    // notifyGlobalListeners with the same action.
                    convService.GetConversations(cidList, new BizTypeConvListener(this, withoutBizTypeMessageList, action));
                }
            }

        }
    }

    // action: 1 = added, 11 = recalled
    void notifyGlobalListeners(int action, List<IMMessage> messages) {
        // Package-private so BizTypeConvListener can call it; iterates a copy-on-write snapshot,
        // so a listener added or removed during delivery does not affect this pass, and any other
        // action is ignored.
        if (globalListeners != null && messages != null && !messages.isEmpty()) {
            Iterator itr = globalListeners.iterator();

            while (itr.hasNext()) {
                ConvMsgListener globalMsgListener = (ConvMsgListener) itr.next();
                if (globalMsgListener != null) {
                    switch (action) {
                        case 1:
                            globalMsgListener.onMessagesAdded(messages);
                            break;
                        case 11:
                            globalMsgListener.onMessagesRecalled(messages);
                    }
                }
            }

        }
    }
}
