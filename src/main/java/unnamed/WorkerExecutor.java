/*
 * Runs each submitted task on a fixed-size pool of daemon threads, so queued or running work does
 * not keep the JVM alive at exit.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A pool of daemon worker threads. */
public final class WorkerExecutor implements Executor {
    private final ExecutorService pool;

    /**
     * threads must be positive, or newFixedThreadPool throws IllegalArgumentException.
     */
    public WorkerExecutor(int threads) {
        pool = Executors.newFixedThreadPool(threads, r -> {
            Thread t = new Thread(r, "WorkerExecutor");
            t.setDaemon(true);
            return t;
        });
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
