/*
 * Wraps a custom message payload with its binary data, subtype, title and summary. It also keeps a
 * string form of the bytes for JSON output.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.alibaba.android.ark.AIMMsgCustomContent;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomContent extends IMMessageContent {

    public byte[] binaryData;
    public String summary;
    public String title;
    private String stringData;
    public int subType = -1;

    public CustomContent() {
    }

    /**
     * The source must not be null; stringData is decoded from binaryData with the platform default
     * charset and stays null when there are no bytes.
     */
    CustomContent(@NonNull AIMMsgCustomContent aimMsgCustomContent) {
        this.contentType = ContentType.CONTENT_TYPE_CUSTOM;
        this.binaryData = aimMsgCustomContent.binaryData;
        if (this.binaryData != null) {
            this.stringData = new String(this.binaryData);
        }

        this.subType = aimMsgCustomContent.type;
        this.title = aimMsgCustomContent.title;
        this.summary = aimMsgCustomContent.summary;
    }

    /**
     * Only subType and stringData are written; title, summary and the raw bytes are left out.
     */
    @Override
    protected final void fillJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("subType", this.subType);
        jsonObject.put("stringData", this.stringData);
    }
}
