/*
 * Each public method turns its event into one text line and hands it to log, which appends it to
 * lines and writes it to logcat. The request methods also keep a RequestEntry per request id:
 * logRequestWillBeSent creates it, and logResponseReceived, logResponseBody and logLoadingFinished
 * fill in its status, body and finished flag. An id that was never sent has no entry, so its
 * updates are dropped while the line is still logged.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The AJX inspector's log while the debug panel has debugging on: what the pages do with their databases,
 * localStorage and network requests, one line each (also to logcat), and each request's record.
 */
public final class InspectLogger {
    private static final String TAG = "AjxInspect";
    /** The lines logged, oldest first. */
    public static final List<String> lines = new CopyOnWriteArrayList<>();
    /**
     * Entries are keyed by request id and are never removed here, so the map grows with each
     * request.
     */
    private static final Map<String, RequestEntry> requests = new ConcurrentHashMap<>();

    private InspectLogger() {
    }

    /** A network request as the inspector saw it. */
    public static final class RequestEntry {
        public final String id;
        public final String url;
        public final String method;
        public int status;
        public String body;
        public boolean finished;

        RequestEntry(String id, String url, String method) {
            this.id = id;
            this.url = url;
            this.method = method;
        }
    }

    private static void log(String line) {
        lines.add(line);
        Log.d(TAG, line);
    }

    public static void logKeyValue(String key, String value) {
        log(key + "=" + value);
    }

    public static void logDatabaseOpened(String name) {
        log("database opened " + name);
    }

    public static void logNamespaceAdd(String namespace) {
        log("localStorage namespace added " + namespace);
    }

    public static void logDomStorageItemAdded(String namespace, String key, String value) {
        log("localStorage " + namespace + " added " + key + "=" + value);
    }

    public static void logDomStorageItemUpdated(String namespace, String key, String oldValue, String newValue) {
        log("localStorage " + namespace + " updated " + key + "=" + newValue + " (was " + oldValue + ")");
    }

    public static void logDomStorageItemRemoved(String namespace, String key) {
        log("localStorage " + namespace + " removed " + key);
    }

    public static void logRequestWillBeSent(String requestId, String url, String method, JSONObject headers, String initiator, String body) {
        // A second request under the same id replaces the earlier entry.
        requests.put(requestId, new RequestEntry(requestId, url, method));
        log("request " + requestId + " " + method + " " + url + " by " + initiator);
    }

    public static void logResponseReceived(String requestId, String url, int status, String statusText, JSONObject requestHeaders,
                                           JSONObject responseHeaders, String mimeType) {
        // With no entry for the id, the status is lost but the line is logged anyway.
        RequestEntry entry = requests.get(requestId);
        if (entry != null) {
            entry.status = status;
        }
        log("response " + requestId + " " + status + " " + mimeType + " " + url);
    }

    public static RequestEntry getRequestEntry(String requestId) {
        return requests.get(requestId);
    }

    public static void logResponseBody(RequestEntry entry, String body) {
        if (entry != null) {
            entry.body = body;
            // Only the body's length is logged; the text itself is kept on the entry.
            log("response body " + entry.id + " " + body.length() + " chars");
        }
    }

    public static void logLoadingFinished(String requestId) {
        RequestEntry entry = requests.get(requestId);
        if (entry != null) {
            entry.finished = true;
        }
        log("finished " + requestId);
    }
}
