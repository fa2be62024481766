/*
 * An exception carrying an integer error code. It renders itself either as a JSON object of code
 * and message for JavaScript pages or as readable text. It can be built from a code and message,
 * or from an AIMError, where a null error becomes code -1 with a fixed message.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.ark.AIMError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM Exception
 */
public final class IMException extends Exception {

    public int code;

    public IMException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.code = errorCode;
    }

    public IMException(AIMError aimError) {
        super(null == aimError ? "aimError is null." : aimError.toString());
        this.code = null == aimError ? -1 : aimError.code;
    }

    @Nullable
    public final String getMessage() {
        String message = super.getMessage();
        // Falls back to the cause's message when this exception's own message is null or empty.
        if (TextUtils.isEmpty(message) && getCause() != null) {
            message = getCause().getMessage();
        }
        return message;
    }

    public final String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", this.code);
            jsonObject.put("msg", getMessage());
        } catch (JSONException e) {
            // If a put fails, the object built so far is still returned, possibly without the msg
            // field.
            ImLogger.log("IMException", e.getMessage(), "e");
        }
        return jsonObject.toString();
    }

    @NonNull
    public final String toString() {
        return "errorCode: " + this.code + ", errorMsg: " + getMessage();
    }
}
