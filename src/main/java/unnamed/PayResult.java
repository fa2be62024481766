/*
 * Copies the resultStatus, result and memo entries of a raw result map into fields; other keys are
 * ignored, and a null map leaves all three null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public final class PayResult {
    public String resultStatus;
    public String result;
    public String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    this.resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    this.result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    this.memo = rawResult.get(key);
                }
            }
        }

    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // Example: status "A", empty memo and null result give
        // resultStatus={A};memo={};result={null}.
        builder.append("resultStatus={").append(this.resultStatus).append("};");
        builder.append("memo={").append(this.memo).append("};");
        builder.append("result={").append(this.result).append("}");
        return builder.toString();
    }
}
