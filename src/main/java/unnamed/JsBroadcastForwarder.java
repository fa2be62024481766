/*
 * Turns Ajx broadcasts into JavaScript callbacks. Each broadcast is packed into JSON holding the
 * bound action, the key and the arguments, passed to callJs with the bound callback name, then
 * logged as a native jsAction event.
 */
package unnamed;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.minimap.ajx3.Ajx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsBroadcastForwarder implements Ajx.BroadcastReceiver {
    private JavaScriptMethods jsMethods;
    private JsActionParams jsBinding;

    public JsBroadcastForwarder(JavaScriptMethods jsMethods, JsActionParams jsActionParams) {
        this.jsMethods = jsMethods;
        this.jsBinding = jsActionParams;
    }

    @Override
    public final void onBroadcastReceive(String key, Object[] args) {
        JSONObject json = new JSONObject();
        try {
            // The arguments travel as a JSON-array string, so for args {1, "a"} the value is the
            // text [1,"a"] and the receiver must parse it again.
            JSONArray array = new JSONArray(args);
            json.put("_action", this.jsBinding.action);
            json.put("key", key);
            json.put("value", array.toString());
            this.jsMethods.callJs(this.jsBinding.callback, json.toString());
            Map<String, String> map = new HashMap<>();
            map.put("action", "AjxToH5MessageReceiver.onMessageReceive");
            map.put("key", key);
            map.put("value", array.toString());
            AtonLogger.logEventMap("native", "jsAction", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
