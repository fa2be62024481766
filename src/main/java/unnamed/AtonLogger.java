package unnamed;

import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

/** The app's event log: an event of a source (e.g. "native") and an action, with its data; a facade over Analytics. */
public final class AtonLogger {
    private AtonLogger() {
    }

    public static void log(String source, String action, Map<String, String> data) {
        logEventMap(source, action, data);
    }

    public static void logEvent(String source, String action, Map<String, String> data) {
        logEventMap(source, action, data);
    }

    public static void logEventMap(String source, String action, Map<String, String> data) {
        logEvent(source, action, new JSONObject(data).toString());
    }

    public static void logEvent(String source, String action, String data) {
        Analytics.logEvent(source, action, data);
    }

    public static void logError(String source, String action, String data) {
        Log.e(source, action + " " + data);
    }

    public static void log(String source, String action, String data) {
        logEvent(source, action, data);
    }

    /** A trace point whose message the build dropped (getInstance(); debug();): nothing to record. */
    public static AtonLogger getInstance() {
        return null;
    }

    public static void debug() {
    }

    /** Trace points around a message the build dropped (begin(); end(); reserved3();): nothing to record. */
    public static void begin() {
    }

    public static void end() {
    }

    public static void reserved3() {
    }

    /** The same kind of trace point (DriverOrderNavigator: enable(); ...; flush();). */
    public static void enable() {
    }

    public static void flush() {
    }
}
