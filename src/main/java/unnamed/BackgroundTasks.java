package unnamed;

import com.valdevia.app.BaseMapApplication;

/** Runs small jobs off the main thread on the app's background executor. */
public final class BackgroundTasks {
    public static void execute(Runnable task) {
        BaseMapApplication.getExecutorService().execute(task);
    }
}
