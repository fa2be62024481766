// Stand-in for Alipay's pay SDK (not served; a billing service is not rebuilt): every payment answers unpaid
// ("4000", not paid) unless a test sets another answer with setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public final class PayTask {
    private static Map<String, String> answer;

    /** For tests only: the answer of every later payV2 (null: unpaid again). */
    public static void setAnswer(Map<String, String> result) {
        answer = result;
    }

    public PayTask(Activity activity) {
    }

    public String getVersion() {
        return "stand-in";
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (answer != null) return new HashMap<>(answer);
        Map<String, String> unpaid = new HashMap<>();
        unpaid.put("resultStatus", "4000");
        unpaid.put("memo", "Alipay is not available here");
        unpaid.put("result", "");
        return unpaid;
    }
}
