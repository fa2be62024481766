/*
 * Runs audio work on one background thread. A single, lazily created instance starts a named
 * HandlerThread and posts, delays or cancels runnables on its looper, so tasks run one at a time
 * in the order they are posted.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public class AudioExecutor {

    private Handler handler;
    private HandlerThread executorThread = new HandlerThread("AudioExecutor");

    private static volatile AudioExecutor instance;

    private AudioExecutor() {
        // The thread is started before getLooper() is called, because getLooper() returns null for
        // a thread that is not alive.
        executorThread.start();
        handler = new Handler(executorThread.getLooper());
    }

    public static AudioExecutor getInstance() {
        // Double-checked locking on the volatile field creates the instance only once, so only one
        // thread is started for the whole process.
        if (instance == null) {
            synchronized (AudioExecutor.class) {
                if (instance == null) {
                    instance = new AudioExecutor();
                }
            }
        }
        return instance;
    }

    public final void post(Runnable r) {
        handler.post(r);
    }

    public final void postDelayed(Runnable r, long delay) {
        handler.postDelayed(r, delay);
    }

    public final void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

}
