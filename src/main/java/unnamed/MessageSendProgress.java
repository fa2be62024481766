/*
 * Snapshot of a media message's send progress, copied from the SDK object and written to JSON.
 */
package unnamed;

import com.alibaba.android.ark.AIMMsgSendMediaProgress;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageSendProgress {
    public String conversationId;
    public String messageId;
    public double progress;

    public MessageSendProgress() {
    }

    /**
     * aProgress must be non-null. Values are read once, so a later SDK update needs a new
     * instance.
     */
    public MessageSendProgress(AIMMsgSendMediaProgress aProgress) {
        conversationId = aProgress.getCid();
        messageId = aProgress.getLocalid();
        progress = aProgress.getProgress();
    }

    /**
     * A NaN or infinite progress makes put throw. The error is logged, and the returned object
     * holds the keys written before the failure.
     */
    public final JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("conversationId", conversationId);
            json.put("messageId", messageId);
            json.put("progress", progress);
        } catch (JSONException e) {
            ImLogger.log("IMMessageSendProgress", e.getLocalizedMessage(), "e");
            return json;
        }
        return json;
    }
}
