package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The IM worker: one background thread that runs the login steps in turn. */
public final class ImExecutor {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ImExecutor");
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable task) {
        worker.execute(task);
    }
}
