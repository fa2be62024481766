/*
 * Forwards native IM events to JavaScript page callbacks that are keyed by a page uuid. Those
 * events are conversation-list changes, connection status, login status, kick-outs, errors, and
 * added or recalled messages. addListener stores a callback and, on the first registration,
 * attaches four listeners to IMService's list manager, ImStatusHub and MessageHub. removeListener
 * drops a callback and detaches those listeners once the map is empty. Each listener copies the
 * current callbacks and calls callback(eventName, params), where params is a JSON string or a raw
 * value. The callbacks map and the listening flag are shared state, changed only inside the
 * bridge's synchronized methods.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

/**
 * Process-wide singleton, so every page registers into the same callback map and the hubs get one
 * set of listeners.
 */
public class IMEventBridge {

    // callback map
    private ConcurrentHashMap<String, JsFunctionCallback> callbacks;

    // Singleton
    private static volatile IMEventBridge instance;

    /**
     * Double-checked locking: the volatile field lets a thread that skips the lock see a fully
     * constructed instance.
     */
    public static IMEventBridge getInstance() {
        if (instance == null) {
            synchronized (IMEventBridge.class) {
                if (instance == null) {
                    instance = new IMEventBridge();
                }
            }
        }
        return instance;
    }

    /**
     * True while the four listeners are attached to the hubs, so repeated addListener calls do not
     * attach them again.
     */
    private boolean listening;

    private IMEventBridge() {
        callbacks = new ConcurrentHashMap<>();
        listening = false;
    }

    /**
     * Conversation list listener
     */
    private ConvListListener conversationListListener = new ConvListListener() {

        // Each conversation callback only chooses the JS event name; all of them share dispatch
        // below.
        @Override
        public final void onAdded(List<ImConversation> convList) {
            dispatch(convList, "onConversationListAdded");
        }

        @Override
        public final void onRemoved(List<ImConversation> convList) {
            dispatch(convList, "onConversationListRemoved");
        }

        @Override
        public final void onRefreshed(List<ImConversation> convList) {
            dispatch(convList, "onConversationListRefreshed");
        }

        @Override
        public final void onLastMessageChanged(List<ImConversation> convList) {
            dispatch(convList, "onConversationListLastMessageChanged");
        }

        @Override
        public final void onBizTypeChanged(List<ImConversation> convList) {
            dispatch(convList, "onBizTypeChanged");
        }

        @Override
        public final void onUnreadCountChanged(List<ImConversation> convList) {
            dispatch(convList, "onConversationListUnreadCountChanged");
        }

        @Override
        public final void onExtensionChanged(List<ImConversation> convList) {
            dispatch(convList, "onConversationListExtensionChanged");
        }

        @Override
        public final void onDraftChanged(List<ImConversation> convList) {
            dispatch(convList, "onConversationListDraftChanged");
        }

        @Override
        public final void onNotificationChanged(List<ImConversation> convList) {
            dispatch(convList, "onConversationListNotificationChanged");
        }

        @Override
        public final void onTopChanged(List<ImConversation> convList) {
            dispatch(convList, "onConversationListTopChanged");
        }

        /**
         * dispatch event
         */
        private void dispatch(List<ImConversation> convList, String methodName) {
            // Takes a snapshot of the callbacks, so registrations changed during delivery do not
            // alter this loop.
            List<JsFunctionCallback> calls;
            synchronized (this) {
                calls = new ArrayList<>(callbacks.values());
            }
            // With no callbacks the conversation list is never serialized, which saves the JSON
            // work.
            if (calls.isEmpty()) {
                return;
            }
            // Serialized once and the same string is handed to every callback.
            String params = ConvConverter.toJsonArray(convList).toString();
            for (JsFunctionCallback call : calls) {
                call.callback(methodName, params);
            }
        }
    };

    /**
     * Network status listener
     */
    private ImStatusHub.ConnectionListener connectionListener = new ImStatusHub.ConnectionListener() {
        @Override
        public final void onConnectionChanged(ConnectionStatus connectionStatus) {
            List<JsFunctionCallback> calls;
            synchronized (this) {
                calls = new ArrayList<>(callbacks.values());
            }
            if (calls.isEmpty()) {
                return;
            }
            for (JsFunctionCallback call : calls) {
                // Unlike the other events, the status code is passed directly rather than as a
                // JSON string.
                call.callback("onConnectionStatusChanged", connectionStatus.code);
            }
        }
    };

    /**
     * Account listener
     */
    private ImStatusHub.StatusListener loginStatusListener = new ImStatusHub.StatusListener() {
        @Override
        public void onStatusChanged(ImStatus imStatus) {
            // Builds a two-element array [statusCode, uid], so a JS handler can read the state and
            // the account together.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(imStatus.code);
            String uid = UserIdHelper.getCurrentUid();
            // A null or empty uid becomes "", so the second slot always holds a string; a
            // logged-out user gives [code, ""].
            jsonArray.put(TextUtils.isEmpty(uid) ? "" : uid);
            dispatch("onLoginStatusChanged", jsonArray.toString());
        }

        // Manager creation has no JS counterpart and is ignored.
        @Override
        public final void onManagerCreated() {}

        @Override
        public void onKickout(String reason) {
            // The kick-out reason is forwarded as a plain string, not wrapped in JSON.
            dispatch("onUserKickOut", reason);
        }

        @Override
        public void onError(IMException imException) {
            // Errors reach JS in the exception's own JSON form.
            dispatch("onError", imException.toJson());
        }

        private void dispatch(String methodName, String params) {
            List<JsFunctionCallback> calls;
            synchronized (this) {
                calls = new ArrayList<>(callbacks.values());
            }
            if (calls.isEmpty()) {
                return;
            }
            for (JsFunctionCallback call : calls) {
                call.callback(methodName, params);
                "disp a t c hAuthStatus: ".concat(String.valueOf(methodName)).concat("/").concat(String.valueOf(params)).concat("/ callback: ").concat(String.valueOf(call));
            }
        }
    };

    /**
     * Message events use the same snapshot-then-deliver pattern, with the message list converted
     * to a JSON array.
     */
    private ConvMsgListener messageListener = new ConvMsgListener() {

        @Override
        public final void onMessagesAdded(List<IMMessage> messages) {
            dispatch("onNewMessageListArrived", messages);
        }

        @Override
        public final void onMessagesRecalled(List<IMMessage> messages) {
            dispatch("onMessageListRecalled", messages);
        }

        private void dispatch(String methodName, List<IMMessage> messages) {
            List<JsFunctionCallback> calls;
            synchronized (this) {
                calls = new ArrayList<>(callbacks.values());
            }
            if (calls.isEmpty()) {
                return;
            }
            // Conversion happens only after at least one callback is known to exist.
            String params = MessageUtils.toJsonArray(messages).toString();
            for (JsFunctionCallback call : calls) {
                call.callback(methodName, params);
            }
        }
    };

    /**
     * Add listener, callback is unique
     * @param uuid namespace-Unique identifier of current page (uuid should only be added once)
     * @param callback callback interface
     */
    public synchronized void addListener(@NonNull String uuid, @NonNull JsFunctionCallback callback) {
        // A second call with the same uuid replaces the earlier callback, so each page holds at
        // most one.
        callbacks.put(uuid, callback);
        // Hub registration happens on the first addListener after the bridge was idle; later calls
        // only update the map.
        if (!listening) {
            listening = true;
            IMService imService = IMService.getInstance();
            ConvListListener convListener = conversationListListener;
            if (convListener != null) {
                ConvEventDispatcher dispatcher = imService.getListManager();
                dispatcher.convListeners.add(convListener);// AIMConversationChangeListener
            }
            ImStatusHub.getInstance().connectionListeners.add(connectionListener);
            ImStatusHub.getInstance().statusListeners.add(loginStatusListener);
            MessageHub.getInstance().addListener(messageListener);// register message listener
        }
    }

    /**
     * The caller must pass the same callback instance it registered, or nothing is removed.
     */
    public synchronized void removeListener(@NonNull String uuid, @NonNull JsFunctionCallback callback) {
        JsFunctionCallback aimCallback = callbacks.get(uuid);
        // Reference comparison: a callback whose uuid was later re-registered with a newer one
        // cannot remove that newer entry.
        if (aimCallback == callback) {
            callbacks.remove(uuid);
            // Listeners are detached only when the last page leaves. Resetting listening makes the
            // next addListener attach them again.
            if (callbacks.isEmpty() && listening) {
                listening = false;
                IMService imService = IMService.getInstance();
                ConvListListener convListener = conversationListListener;
                if (convListener != null) {
                    ConvEventDispatcher dispatcher = imService.getListManager();
                    dispatcher.convListeners.remove(convListener);
                }
                ImStatusHub.getInstance().connectionListeners.remove(connectionListener);
                ImStatusHub.getInstance().statusListeners.remove(loginStatusListener);
                MessageHub.getInstance().removeListener(messageListener);
            }
        }
    }
}
