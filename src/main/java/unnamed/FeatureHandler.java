package unnamed;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.minimap.ajx3.Ajx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "triggerFeature": the page asks for one of the app's features (GetFeatureList names them); a known one is
 * broadcast to the AJX pages under its name with the page's params. Answers {"_action", "result": 1 or 0}.
 */
public class FeatureHandler extends JsAction {
    @Override
    public final void handle(JSONObject json, JsActionParams action) throws JSONException {
        JavaScriptMethods js = getMethods();
        if (js == null) {
            return;
        }
        String feature = json.optString("feature");
        boolean known = "nearbyStore".equals(feature);
        if (known) {
            Ajx.getInstance().broadcast(feature, String.valueOf(json.opt("params")));
        }
        js.callJs(action.callback, new JSONObject().put("_action", action.actionName).put("result", known ? 1 : 0).toString());
    }
}
