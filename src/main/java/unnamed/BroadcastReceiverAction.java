/*
 * Registers or removes a JS-backed Ajx broadcast receiver under a string key taken from the
 * request. Each request that passes the bridge check is logged as an event map first. For intent
 * "removeReceiver", the receiver stored under the key in the shared AjxBroadcastHub map is
 * unregistered from Ajx and dropped from that map. Any other intent creates a JsBroadcastForwarder
 * for the bridge and request, stores it in the hub, and registers it with Ajx under the key.
 */
package unnamed;

import android.text.TextUtils;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.minimap.ajx3.Ajx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监听广播：按key注册或移除Ajx广播接收器
 */
public class BroadcastReceiverAction extends JsAction {

    @Override
    public final void handleAction(JSONObject json, JsActionParams params) throws JSONException {
        JavaScriptMethods methods = getJsMethods();
        if (methods != null) {
            String key = json.optString("key");
            // getString throws JSONException when "intent" is missing, so such a request fails
            // before logging; the key uses optString and falls back to an empty string.
            String intentType = json.getString("intent");
            Map<String, String> map = new HashMap();
            map.put("action", "ReceiveBroadcastAction");
            map.put("key", key);
            map.put("param", json.toString());
            map.put("intent", intentType);
            map.put("callback", params.callback);
            map.put("_action", params.action);
            AtonLogger.logEventMap("native", "jsAction", map);

            // An empty key is logged but changes nothing.
            if (!TextUtils.isEmpty(key)) {
                if ("removeReceiver".equals(intentType)) {
                    AjxBroadcastHub hub = AjxBroadcastHub.getInstance();
                    // The lookup goes through the hub map, so removing a key that was never added
                    // does nothing.
                    if (key != null && hub.receivers.containsKey(key)) {
                        Ajx.BroadcastReceiver receiver = hub.receivers.get(key);
                        Ajx.getInstance().removeBroadcastReceiver(key, receiver);
                        hub.receivers.remove(key);
                    }
                } else {
                    AjxBroadcastHub hub = AjxBroadcastHub.getInstance();
                    JsBroadcastForwarder forwarder = new JsBroadcastForwarder(methods, params);
                    if (key != null) {
                        // A second add with the same key replaces the hub entry, so a later remove
                        // unregisters only the newest forwarder from Ajx.
                        hub.receivers.put(key, forwarder);
                        Ajx.getInstance().addBroadcastReceiver(key, forwarder);
                    }
                }
            }
        }
    }
}
