/*
 * Waits for the JS side to report readiness, then sends any Intent stored before that point.
 * dispatchAppScheme rewrites the Intent's URI and posts it to Ajx as an _on_app_scheme module
 * message.
 */
package unnamed;

import android.content.Intent;

import com.amap.api.navi.AmapRouteActivity;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.message.IAjxMessageReceiver;

public final class RouteSchemeHandler implements IAjxMessageReceiver {
    public Intent pendingIntent;
    public boolean ready = false;

    @Override
    public final void onMessageReceive(String messageType, String payload) {
        if ("_js_ready_to_route_scheme".equals(messageType)) {
            this.ready = true;
            // Deliver the intent that arrived before the JS side was ready
            if (this.pendingIntent != null) {
                dispatchAppScheme(this.pendingIntent);
                // Cleared so a repeated ready message does not dispatch the same Intent twice.
                this.pendingIntent = null;
            }
        }
    }

    public static void dispatchAppScheme(Intent intent) {
        String uri = intent.getData().toString();
        String replace = uri.replace("_for_ajx_scheme", "YYAppSA");
        if (ActivityHolder.getCurrentActivity() instanceof AmapRouteActivity) {
            if (replace.contains("?")) {
                replace = replace + "&isInNavi=1";
            } else {
                replace = replace + "?isInNavi=1";
            }
        }
        Ajx.getInstance().postModuleMessageToAjx("_on_app_scheme", replace);
    }
}
