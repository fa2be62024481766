package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Record request that passes each callback on to every added listener.
 */
public final class RecordTask extends TimedPacket implements RecordTaskListener {
    private CopyOnWriteArraySet<RecordTaskListener> listeners = new CopyOnWriteArraySet<>();
    public long maxDuration = 60000;
    public int channels = 1;
    public int quality = 1;
    public String path;
    public int status;

    private RecordTask(short type, byte flag) {
        timestamp = nextTimestamp();
        this.type = type;
        addListener(null);
    }

    public RecordTask(short type) {
        this(type, (byte) 0);
    }

    public final boolean addListener(RecordTaskListener listener) {
        // Null is rejected and duplicates are not added, so the constructor's addListener(null)
        // does nothing.
        return listener != null && listeners.add(listener);
    }

    @Override
    public final void onFinish() {
        if (!listeners.isEmpty()) {
            for (RecordTaskListener l : listeners) {
                l.onFinish();
            }
        }
    }

    @Override
    public final void onStart() {
        if (!listeners.isEmpty()) {
            for (RecordTaskListener l : listeners) {
                l.onStart();
            }
        }
    }

    @Override
    public final void onResult(RecordResult result) {
        if (!listeners.isEmpty()) {
            for (RecordTaskListener l : listeners) {
                l.onResult(result);
            }
        }
    }

    @Override
    public final void onError(RecordException error) {
        if (!listeners.isEmpty()) {
            for (RecordTaskListener l : listeners) {
                l.onError(error);
            }
            // Reported only when at least one listener exists.
            AudioEventReporter.report("AudioRecordTask onError", error.toString());
        }
    }
}
