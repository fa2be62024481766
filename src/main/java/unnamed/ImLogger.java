/*
 * Packs a message, fixed group and source tags, and a level into JSON, then passes its string form
 * to the event logger under the given name.
 */
package unnamed;

import org.json.JSONObject;

public final class ImLogger {
    public static void log(String name, String msg, String level) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", msg);
            json.put("group", "paas.im");
            json.put("from", "IMLogUtil.log");
            json.put("level", level);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AtonLogger.logEvent("native", name, json.toString());
    }
}
