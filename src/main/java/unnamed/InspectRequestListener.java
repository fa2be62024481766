/*
 * Passes network request events (send, response and finish) from the inspect hooks to
 * InspectLogger, keyed by requestId so each stage can be tied to the same logged request.
 */
package unnamed;

import com.autonavi.minimap.ajx3.inspect.OnRequestOpListener;

import org.json.JSONObject;

final class InspectRequestListener implements OnRequestOpListener {
    final DebugSettings settings;

    InspectRequestListener(DebugSettings debugSettings) {
        this.settings = debugSettings;
    }

    @Override // com.autonavi.minimap.ajx3.inspect.OnRequestOpListener
    public final void onRequestWillBeSend(String requestId, String str, String str3, JSONObject jSONObject, String initiator, String str2) {
        InspectLogger.logRequestWillBeSent(requestId, str, str3, jSONObject, initiator, str2);
    }

    @Override // com.autonavi.minimap.ajx3.inspect.OnRequestOpListener
    public final void onResponseReceived(String requestId, String str, int i, String str2, JSONObject jSONObject, JSONObject jSONObject2, String str4, String str5) {
        // The last argument is left out of this call and handled on its own below.
        InspectLogger.logResponseReceived(requestId, str, i, str2, jSONObject, jSONObject2, str4);
        // A body is logged only when present, and it is attached to the entry InspectLogger holds
        // for this requestId, after logResponseReceived has run for the same id.
        if (str5 != null) {
            InspectLogger.logResponseBody(InspectLogger.getRequestEntry(requestId), str5);
        }
    }

    @Override // com.autonavi.minimap.ajx3.inspect.OnRequestOpListener
    public final void onLoadingFinished(String requestId, String str) {
        // Only the id is logged, and the second argument is ignored.
        InspectLogger.logLoadingFinished(requestId);
    }
}
