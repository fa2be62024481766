/*
 * Single shared fan-out point for IM events. One lazily created instance keeps the last reported
 * ImStatus. It pushes status changes, kickouts, errors and manager creation to every registered
 * StatusListener and then to one optional extra listener, and pushes connection changes to the
 * ConnectionListeners. Every notify method is synchronized on the instance, so listeners receive
 * one event at a time.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArraySet;

public class ImStatusHub {

    /**
     * updateStatus compares against this value to drop repeated statuses.
     */
    private ImStatus status = ImStatus.IM_STATUS_NON_LOGIN;

    private volatile static ImStatusHub instance;

    private ImStatusHub() {

    }

    /**
     * Double-checked creation: the volatile field lets the unsynchronized first read see a fully
     * built instance.
     */
    public static ImStatusHub getInstance() {
        if (instance == null) {
            synchronized (ImStatusHub.class) {
                if (instance == null) {
                    instance = new ImStatusHub();
                }
            }
        }
        return instance;
    }

    /**
     * Kept apart from the set: it is called after the set's members, and setListener replaces it
     * rather than adding to it.
     */
    private StatusListener listener;

    public CopyOnWriteArraySet<StatusListener> statusListeners = new CopyOnWriteArraySet<>();

    public CopyOnWriteArraySet<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();

    public synchronized void setListener(@NonNull StatusListener listener) {
        this.listener = listener;
    }

    final synchronized void notifyManagerCreated() {
        for (StatusListener statusListener : statusListeners) {
            statusListener.onManagerCreated();
        }
        if (listener != null) {
            listener.onManagerCreated();
        }
    }

    final synchronized void updateStatus(ImStatus newStatus) {
        if (status != newStatus) {
            status = newStatus;
            for (StatusListener statusListener : statusListeners) {
                statusListener.onStatusChanged(newStatus);
            }
            if (listener != null) {
                listener.onStatusChanged(newStatus);
            }
        }
    }

    final synchronized void notifyKickout(String reason) {
        // A kickout only reaches listeners while logged in. It resets the status without calling
        // onStatusChanged, so a second kickout that follows is dropped.
        if (status == ImStatus.IM_STATUS_LOGIN_ED) {
            // 被踢后重置为未登录
            status = ImStatus.IM_STATUS_NON_LOGIN;
            for (StatusListener statusListener : statusListeners) {
                statusListener.onKickout(reason);
            }
            if (listener != null) {
                listener.onKickout(reason);
            }
        }
    }

    final synchronized void notifyError(IMException e) {
        for (StatusListener statusListener : statusListeners) {
            statusListener.onError(e);
        }
        if (listener != null) {
            listener.onError(e);
        }
    }

    final synchronized void notifyConnectionStatus(ConnectionStatus connectionStatus) {
        for (ConnectionListener connectionListener : connectionListeners) {
            // Null entries in the set are skipped.
            if (connectionListener != null) {
                connectionListener.onConnectionChanged(connectionStatus);
            }
        }
    }

    public interface StatusListener {

        void onManagerCreated();

        void onKickout(String reason);

        void onError(IMException e);

        void onStatusChanged(ImStatus status);

    }

    public interface ConnectionListener {
        void onConnectionChanged(ConnectionStatus connectionStatus);
    }

}
