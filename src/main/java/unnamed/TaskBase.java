package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Base of tasks. Each callback goes to every added listener.
 */
public abstract class TaskBase extends TimedPacket implements TaskListener {
    private CopyOnWriteArraySet<TaskListener> listeners = new CopyOnWriteArraySet<>();

    public int kind;
    public long retries = 2; // default 2
    public double weight;

    public final boolean addListener(TaskListener listener) {
        // Null is ignored, so addListener(null) in subclass constructors adds nothing.
        return listener != null && listeners.add(listener);
    }

    @Override
    public void onFinish() {
        if (!listeners.isEmpty()) {
            for (TaskListener l : listeners) {
                l.onFinish();
            }
        }
    }

    @Override
    public final void onError(RecordException error) {
        if (!listeners.isEmpty()) {
            for (TaskListener l : listeners) {
                l.onError(error);
            }
        }
    }

    @Override
    public final void onProgress(int percent) {
        if (!listeners.isEmpty()) {
            for (TaskListener l : listeners) {
                l.onProgress(percent);
            }
        }
    }
}
