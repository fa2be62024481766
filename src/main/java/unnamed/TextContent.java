/*
 * Text message content: the SDK constructor marks the type as text and copies the text, and
 * fillJson writes it, turning null into an empty string.
 */
package unnamed;

import com.alibaba.android.ark.AIMMsgTextContent;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextContent extends IMMessageContent {

    public String text;

    public TextContent() {
    }

    TextContent(AIMMsgTextContent aContent) {
        contentType = ContentType.CONTENT_TYPE_TEXT;
        text = aContent.text;
    }

    @Override
    protected final void fillJson(JSONObject json) throws JSONException {
        json.put("text", text == null ? "" : text);
    }
}
