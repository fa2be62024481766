package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The user's incoming messages for the app's listeners: while logged in, one relay on MsgEventDispatcher's global
 * listeners hands every new or recalled message to them; stop (at logout or kick-out) clears the dispatcher.
 */
public final class MessageHub {
    private static final MessageHub instance = new MessageHub();
    private final CopyOnWriteArraySet<ConvMsgListener> listeners = new CopyOnWriteArraySet<>();
    private final ConvMsgListener relay = new ConvMsgListener() {
        @Override
        public void onMessagesAdded(List<IMMessage> messages) {
            for (ConvMsgListener l : listeners) {
                l.onMessagesAdded(messages);
            }
        }

        @Override
        public void onMessagesRecalled(List<IMMessage> messages) {
            for (ConvMsgListener l : listeners) {
                l.onMessagesRecalled(messages);
            }
        }
    };

    public static MessageHub getInstance() {
        return instance;
    }

    public void start() {
        MsgEventDispatcher.getInstance().addGlobalListener(relay);
    }

    public void stop() {
        MsgEventDispatcher.getInstance().clearAll();
    }

    public void addListener(ConvMsgListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ConvMsgListener listener) {
        listeners.remove(listener);
    }
}
