/*
 * Base for message content types: it writes the type name under contentType and then lets each
 * subclass add its own fields through fillJson. A JSONException from either step is logged, and
 * the partly filled object is still returned.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IMMessageContent {

    protected ContentType contentType = ContentType.CONTENT_TYPE_UNKNOWN;

    public final ContentType getContentType() {
        return contentType;
    }

    public final void setContentType(ContentType type) {
        contentType = type;
    }

    public final JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("contentType", contentType.typeName);
            fillJson(json);
        } catch (JSONException e) {
            ImLogger.log("IMMessageContent", "toJSONObject error: " + e.getMessage(), "e");
        }
        return json;
    }

    protected abstract void fillJson(JSONObject json) throws JSONException;
}
