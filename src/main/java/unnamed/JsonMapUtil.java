/*
 * Converts string maps to JSON objects and JSON objects back to string maps.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMapUtil {
    /**
     * Returns null for a null or empty map. Entries with a null or empty key are skipped, and a
     * failed put drops only that entry.
     */
    public static JSONObject toJsonObject(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject();
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException jsonex) {
                }
            }
        }
        return json;
    }

    public static String toJsonString(Map<String, String> map) {
        // A null or empty map gives an empty string rather than the text of an empty object.
        return !(map == null || map.isEmpty()) ? toJsonObject(map).toString() : "";
    }

    /**
     * Every key is kept, with its value read as text through optString. A null JSON object gives
     * null, and an empty one gives an empty map.
     */
    public static HashMap<String, String> toStringMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>(3);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = json.optString(key, "");
            map.put(key, value);
        }
        return map;
    }
}
