/*
 * Copies the JSON body's top-level fields into a parameter map and posts them through HttpClient
 * to the api host's service/api path, passing each result to the caller's callback.
 */
package unnamed;

import com.autonavi.amap.app.AMapAppGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** Sends a JSON object to a backend service: a signed POST to <api host>/<service>/<api>. */
public final class RequestSender {
    private RequestSender() {
    }

    public static void send(String service, String api, JSONObject body, NetClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        // Each top-level key becomes one parameter; nested objects and arrays go in as they are,
        // not flattened.
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, body.opt(key));
        }
        new HttpClient(AMapAppGlobal.getApplication()).post(FeatureFlags.getApiHost() + "/" + service + "/" + api, params,
            new ArrayList<String>(), false, callback::onResult);
    }
}
