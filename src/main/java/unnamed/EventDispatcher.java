package unnamed;

import android.util.SparseIntArray;

/** App-wide state events by number (1793: the TTS engine's set-up): keeps the last value sent for each. */
public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();
    private final SparseIntArray values = new SparseIntArray();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void send(int event, int value) {
        values.put(event, value);
        AtonLogger.logEvent("native", "event", event + ":" + value);
    }
}
