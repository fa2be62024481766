/*
 * Collects startup milestones as JSON objects that hold an event name and the wall-clock time in
 * milliseconds. Events are added only while AppFlags enables both the feature and debug mode and
 * tracing is on. reset switches tracing off and starts an empty log.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StartupTrace {
	private static boolean tracing = false;
	private static JSONArray eventQueue;
	private static JSONArray eventLog;

	public static void reset() {
		tracing = false;
		eventLog = new JSONArray();
	}

	public static void recordEvent(String eventName) {
		if (!AppFlags.isEnabled || !AppFlags.isDebugMode || !tracing) {
			return;
		}
		JSONObject obj = new JSONObject();
		try {
			// If put throws, the stack trace is printed and the object is still queued, possibly
			// without both fields.
			obj.put("scenerio", eventName);
			obj.put("time", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		eventQueue.put(obj);
	}

	public static void recordMainAppCreated() {
		recordEvent("onMainAppCreateFinished");
	}

	public static void recordVAppLoad() {
		recordEvent("onVAppLoad");
	}

	public static void recordVAppDispatch() {
		recordEvent("onVAppDispatch");
	}
}
