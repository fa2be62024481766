/*
 * Reads the active network from ConnectivityManager and reduces it to NONE, WIFI or MOBILE, where
 * MOBILE means any connected network that is not Wi-Fi. register and unregister share one static
 * receiver on the application context. The first registration creates it, each broadcast sends the
 * current type to every listener, and it is unregistered when the last listener leaves. Both
 * methods are synchronized so the receiver and its context change together.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The device's connectivity. */
public final class NetworkMonitor {
    private NetworkMonitor() {
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null context or a missing service yields null, which isWifi, isConnected and
        // getNetworkType read as not connected.
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public enum NetworkType {
        NONE, WIFI, MOBILE
    }

    public interface NetworkListener {
        void onNetworkStateChanged(NetworkType newNetworkType);
    }

    private static final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();
    private static BroadcastReceiver receiver;
    private static Context receiverContext;

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType(Context context) {
        return !isConnected(context) ? NetworkType.NONE : isWifi(context) ? NetworkType.WIFI : NetworkType.MOBILE;
    }

    /** The listener hears each change of the connectivity (the system's CONNECTIVITY_ACTION broadcast) until unregistered. */
    public static synchronized void register(Context context, NetworkListener listener) {
        // Null or duplicate listeners are not added, but the receiver is still set up on the first
        // call, even when the listener is null.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (receiver == null) {
            receiverContext = context.getApplicationContext();
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    NetworkType type = getNetworkType(c);
                    for (NetworkListener l : listeners) {
                        l.onNetworkStateChanged(type);
                    }
                }
            };
            receiverContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_EXPORTED);
        }
    }

    public static synchronized void unregister(NetworkListener listener) {
        listeners.remove(listener);
        // The receiver stays until the list is empty, and a later register then builds a new one
        // on the context it is given.
        if (listeners.isEmpty() && receiver != null) {
            receiverContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
