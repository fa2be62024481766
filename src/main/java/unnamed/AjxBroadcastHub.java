/*
 * Lazily created singleton that sends each broadcast to the Ajx engine first and then to the one
 * local receiver mapped to that action name, if any. It also carries a RouteSchemeHandler and a
 * PersistentConnection for callers to reach.
 */
package unnamed;

import com.autonavi.minimap.ajx3.Ajx;
import com.valdevia.common.PersistentConnection;

import java.util.HashMap;

public final class AjxBroadcastHub {
    private static AjxBroadcastHub instance;
    public HashMap<String, Ajx.BroadcastReceiver> receivers = new HashMap<>();
    public RouteSchemeHandler routeHandler = new RouteSchemeHandler();
    PersistentConnection connection;

    private AjxBroadcastHub() {
    }

    public static AjxBroadcastHub getInstance() {
        if (instance == null) {
            instance = new AjxBroadcastHub();
        }
        return instance;
    }

    // Sends to Ajx and also to a locally registered receiver for the same action
    public final void broadcast(String action, Object... args) {
        Ajx.getInstance().broadcast(action, args);
        // An action that is absent from the map, or mapped to null, gets only the Ajx broadcast.
        if (this.receivers.containsKey(action)) {
            Ajx.BroadcastReceiver receiver = this.receivers.get(action);
            if (receiver != null) {
                receiver.onBroadcastReceive(action, args);
            }
        }
    }
}
