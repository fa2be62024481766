package unnamed;

import android.content.Intent;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/** A JS action that hands the page's request to another app as an intent; it answers {"_action", "status": 1 or 0}. */
abstract class IntentActionHandler extends JsAction {
    /** The intent for the page's request, or null when the request lacks what it needs. */
    abstract Intent intentFor(JSONObject json);

    @Override
    public final void handle(JSONObject json, JsActionParams action) throws JSONException {
        JavaScriptMethods js = getMethods();
        if (js == null || js.mPageContext == null) {
            return;
        }
        Intent intent = intentFor(json);
        boolean started = intent != null && intent.resolveActivity(js.mPageContext.getContext().getPackageManager()) != null;
        if (started) {
            js.mPageContext.startActivity(intent);
        }
        js.callJs(action.callback, new JSONObject().put("_action", action.actionName).put("status", started ? 1 : 0).toString());
    }
}
