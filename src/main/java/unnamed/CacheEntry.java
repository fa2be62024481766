/*
 * Pairs a cache key with a file path and turns them into a JSON object under "id" and "file_path",
 * the shape the saved splash cache list uses.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class CacheEntry {
    public String key;
    public String filePath;

    public final JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("id", key);
            result.put("file_path", filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
