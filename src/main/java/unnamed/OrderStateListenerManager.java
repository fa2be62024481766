/*
 * Holds at most one JsMapBridge per order id and tracks the last one added as currentListener.
 * Adding under an existing id evicts the old bridge and calls its notifyError. Removing drops the
 * entry and calls notifyError only when the remote package type is 1. Each add, and each remove
 * that finds a bridge, is logged through AtonLogger under "sdk_order_state_listener".
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.RemotePackageConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单状态监听管理器
 */
public final class OrderStateListenerManager {
    private static OrderStateListenerManager instance;
    private HashMap<String, JsMapBridge> listenerMap = new HashMap<>();
    public JsMapBridge currentListener = null;

    private OrderStateListenerManager() {
    }

    public static OrderStateListenerManager getInstance() {
        if (instance == null) {
            instance = new OrderStateListenerManager();
        }
        return instance;
    }

    /**
     * Empty order ids and null listeners are ignored, leaving both the map and currentListener
     * unchanged.
     */
    public final void addOrderStateListener(String orderId, JsMapBridge listener) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        if (listener == null) {
            return;
        }
        Map<String, String> buriedPoint = new HashMap<>();
        // Removing first, instead of a plain put, hands back the displaced bridge so it can be
        // told and named in the log's ext field.
        JsMapBridge oldListener = listenerMap.remove(orderId);
        if (oldListener != null) {
            oldListener.notifyError("addOrderStateListener orderListenerMap not null");
            buriedPoint.put("ext", "destroy oldListener:" + oldListener);
        }
        buriedPoint.put("action", "addOrderStateListener");
        buriedPoint.put("orderId", orderId);
        buriedPoint.put("newListener", String.valueOf(listener));
        AtonLogger.log("sdk", "sdk_order_state_listener", buriedPoint);
        listenerMap.put(orderId, listener);
        // currentListener follows the latest add under any order id, so it need not match the
        // bridge for a given id.
        currentListener = listener;
    }

    public final void removeOrderStateListener(String orderId) {
        JsMapBridge oldListener = listenerMap.remove(orderId);
        if (oldListener != null) {
            Map<String, String> buriedPoint = new HashMap<>();
            buriedPoint.put("action", "removeOrderStateListener");
            buriedPoint.put("orderId", orderId);
            buriedPoint.put("ext", "listener:" + oldListener);
            AtonLogger.log("sdk", "sdk_order_state_listener", buriedPoint);
            if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
                oldListener.notifyError("removeOrderStateListener");
            }
        }
        // Also runs when nothing was found: oldListener is then null, which only matches a
        // currentListener that is already null.
        if (oldListener == currentListener) {
            currentListener = null;
        }
    }

    public final JsMapBridge getOrderStateListener(String orderId) {
        return listenerMap.get(orderId);
    }
}
