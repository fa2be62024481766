/*
 * Answers a page's JS call with the passive provider's last known position, without starting any
 * location request. Nothing is sent back when the page's methods or page context are gone. A
 * missing permission or an unknown fix still gets a reply, carrying only the action name.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/** "getMapLocation": the device's last known position, {"_action", "lon", "lat"} (no lon/lat when none is known). */
public class MapLocationHandler extends JsAction {
    @Override
    public final void handle(JSONObject json, JsActionParams action) throws JSONException {
        JavaScriptMethods js = getMethods();
        if (js == null || js.mPageContext == null) {
            return;
        }
        LocationManager manager = (LocationManager) js.mPageContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // The passive provider holds fixes that other requests produced, so this one may be
            // old.
            location = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        JSONObject ret = new JSONObject().put("_action", action.actionName);
        if (location != null) {
            ret.put("lon", location.getLongitude()).put("lat", location.getLatitude());
        }
        js.callJs(action.callback, ret.toString());
    }
}
