/*
 * Carries the operator type and code of a message recall, copied from the SDK, and writes them to
 * JSON.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMMsgRecallFeature;
import com.alibaba.android.ark.AIMMsgRecallType;

import org.json.JSONException;
import org.json.JSONObject;

public final class IMMessageRecallFeature {
    private String code;
    private RecallType recallType = RecallType.RECALL_TYPE_UNKNOWN;

    public IMMessageRecallFeature() {
    }

    /**
     * A null feature or a null operator type leaves recallType at RECALL_TYPE_UNKNOWN. Otherwise
     * the type is mapped through its numeric value.
     */
    public IMMessageRecallFeature(AIMMsgRecallFeature aFeature) {
        if (aFeature != null) {
            final AIMMsgRecallType recallType_ = aFeature.getOperatorType();
            if (recallType_ != null) {
                recallType = RecallType.fromValue(recallType_.getValue());
            }
            code = aFeature.code;
        }
    }

    public final JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("recallType", recallType.value);
            // A null or empty code is written as an empty string, so the key is always present.
            json.put("code", TextUtils.isEmpty(code) ? "" : code);
        } catch (JSONException e) {
            ImLogger.log("IMMessageRecallFeature", "toJSONObject error: " + e.getMessage(), "e");
        }
        return json;
    }
}
