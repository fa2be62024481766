/*
 * Puts the action and message into a two-entry map and logs it as a native audio-record event.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public final class AudioEventReporter {
    public static void report(String action, String log) {
        Map<String, String> data = new ArrayMap<>();
        data.put("action", action);
        data.put("message", log);
        AtonLogger.logEvent("native", "dingtalk_audio_record", data);
    }
}
