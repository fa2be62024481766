/*
 * Turns each Tinker patch outcome into one log line and one analytics event whose action joins a
 * kind with a detail.
 */
package unnamed;

import com.autonavi.common.utils.Logs;

import java.util.HashMap;
import java.util.Map;

/** Logs what Tinker reports about applying a patch (PatchResultReporter). */
public final class PatchFailureReporter {
    private PatchFailureReporter() {
    }

    /**
     * String.valueOf turns a null throwable into "null" rather than failing.
     */
    public static void reportFailure(Throwable throwable) {
        report("dexOptFail", String.valueOf(throwable));
    }

    public static void reportFailure(int errorCode) {
        report("packageCheckFail", String.valueOf(errorCode));
    }

    public static void reportStatus(Throwable throwable) {
        report("exception", String.valueOf(throwable));
    }

    public static void reportStatus(long cost) {
        report("result", "cost " + cost);
    }

    /**
     * Example: reportFailure(3) logs "packageCheckFail 3" and sends
     * "installPatch:packageCheckFail:3" as the action under native/tinker.
     */
    private static void report(String action, String detail) {
        Logs.i("tinker", action + " " + detail);
        Map<String, String> map = new HashMap<>();
        map.put("action", "installPatch:" + action + ":" + detail);
        AtonLogger.logEventMap("native", "tinker", map);
    }
}
