/*
 * Sends a message as an error-level JSON record with message, group, origin and level fields
 * through AtonLogger under the given tag. If building the JSON fails, the fields already added are
 * still sent.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 音频的log打印类
 */
public final class AudioLogger {

    // Print log
    public static final void log(String tag, String message) {

        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("msg", message);
            resultJson.put("group", "paas.audio");
            resultJson.put("from", "AudioLog.log");
            resultJson.put("level", "error");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AtonLogger.logError("native", tag, resultJson.toString());
    }
}
