package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.amap.app.AMapAppGlobal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "discountSubscribe": the page's {id, subscribe} (a discount the driver subscribes to or leaves) is kept; without
 * "subscribe" it only asks. Answers {"_action", "id", "subscribe"} with the kept state.
 */
public class DiscountHandler extends JsAction {
    @Override
    public final void handle(JSONObject json, JsActionParams action) throws JSONException {
        JavaScriptMethods js = getMethods();
        String id = json.optString("id");
        if (js == null || id.isEmpty()) {
            return;
        }
        SharedPreferences prefs = AMapAppGlobal.getApplication().getSharedPreferences("discount_subscribe", Context.MODE_PRIVATE);
        if (json.has("subscribe")) {
            prefs.edit().putBoolean(id, json.optBoolean("subscribe")).apply();
        }
        js.callJs(action.callback, new JSONObject().put("_action", action.actionName).put("id", id)
                .put("subscribe", prefs.getBoolean(id, false)).toString());
    }
}
