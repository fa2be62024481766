/*
 * Hands Runnables to AsyncTask's thread pool by way of a main-looper Handler. postDelayed wraps
 * the task in ExecutorRunnable and sends it as a delayed message; when the message runs on the
 * main thread, the wrapper submits the task to the pool. runInBackground skips the Handler when
 * the caller is already off the main thread.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.RejectedExecutionException;

/**
 * Class Name: MainThreadPoster
 */
public final class MainThreadPoster {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 经主线程Handler将任务交给线程池执行
     */
    public static void post(Runnable r) {
        postDelayed(r, 0);
    }

    /**
     * 延迟后经主线程Handler将任务交给线程池执行
     */
    public static void postDelayed(Runnable r, long delayMillis) {
        if (r != null) {
            Message message = Message.obtain(mainHandler, new ExecutorRunnable(r));
            message.obj = r;
            message.what = r.hashCode();
            mainHandler.sendMessageDelayed(message, delayMillis);
        }
    }

    /**
     * 不在主线程时直接执行，在主线程时交给线程池执行
     */
    public static void runInBackground(Runnable r) {
        Looper looper = Looper.myLooper();
        // Any thread other than main runs the task inline, including a thread with no Looper,
        // whose myLooper is null.
        if (looper != Looper.getMainLooper()) {
            r.run();
        } else {
            postDelayed(r, 0);
        }
    }

    static final class ExecutorRunnable implements Runnable {
        private Runnable task;

        public ExecutorRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public final void run() {
            if (task != null) {
                try {
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
                } catch (RejectedExecutionException e) {
                    // If the pool rejects the task, the wrapper reposts itself to the main thread
                    // and keeps its task so it can retry.
                    mainHandler.post(this);
                    return;
                }
            }
            // Clears the reference only after the task was submitted, or when the task was null.
            task = null;
        }
    }
}
