/*
 * Resolves an audio key to a local file path and answers callbacks on the main thread. load()
 * checks AudioDiskCache first. On a miss it either adds the callback to a task already running for
 * that key or registers a new AudioLoadTask in pendingTasks and queues it on
 * AudioDownloadExecutor. The task downloads through MediaDownloader, copies the file into the disk
 * cache, removes itself from pendingTasks, and then reports to its first callback and every joined
 * listener. pendingTasks is also the lock for this bookkeeping, so joining and finishing never
 * interleave.
 */
package unnamed;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.autonavi.utils.os.UiExecutor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioLoadManager {

    private static volatile AudioLoadManager instance;
    /**
     * Running tasks by key; guarded by synchronizing on the map itself, which
     * AudioLoadTask.addListener and finish also lock.
     */
    public final Map<String, AudioLoadTask> pendingTasks = new HashMap();
    public AudioDiskCache audioCache;
    public IMSessionState dataService;
    public AudioDownloadExecutor downloadExecutor;

    private AudioLoadManager() {
        this.audioCache = AudioDiskCache.getInstance();
        this.dataService = IMService.getInstance().imState;
        this.downloadExecutor = new AudioDownloadExecutor();
    }

    public static AudioLoadManager getInstance() {
        if (instance == null) {
            synchronized(AudioLoadManager.class) {
                if (instance == null) {
                    instance = new AudioLoadManager();
                }
            }
        }
        return instance;
    }

    /** Answers the voice message's local path on the main thread: from the cache, else once downloaded (one download a key). */
    public final void load(@NonNull String url, @NonNull String key, @NonNull AudioLoadCallback callback) {
        // Uses the probe that does not open the disk cache, so a first call does no cache setup
        // here; a hit is answered at once.
        String path = audioCache.getPathIfPrepared(key);
        if (!TextUtils.isEmpty(path)) {
            deliverSuccess(path, callback, null);
            return;
        }
        AudioLoadTask task;
        // Lookup and insert share one critical section, so two calls for the same key cannot both
        // create tasks.
        synchronized (pendingTasks) {
            AudioLoadTask pending = pendingTasks.get(key);
            // The new caller shares the running download and is told through that task's
            // listeners.
            if (pending != null && pending.addListener(callback)) {
                return;
            }
            // The task keeps a reference to pendingTasks so it can remove itself under the same
            // lock when done.
            task = new AudioLoadTask(pendingTasks, url, key, callback);
            pendingTasks.put(key, task);
        }
        // Enqueued outside the lock; the executor may hold the task back until a slot frees.
        downloadExecutor.enqueue(task);
    }

    /**
     * Runs the callbacks at once on the main thread, otherwise posts them there. localPath can be
     * "" when the task could not write into the cache, and that still arrives as onSuccess.
     */
    public final void deliverSuccess(@NonNull final String localPath, @NonNull final AudioLoadCallback callback, @Nullable final CopyOnWriteArraySet<AudioLoadCallback> listeners) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            AudioLoadManager.notifySuccess(localPath, callback, listeners);
        } else {
            UiExecutor.post(new Runnable() {
                public final void run() {
                    AudioLoadManager.notifySuccess(localPath, callback, listeners);
                }
            });
        }
    }

    /**
     * Calls the first callback, then each joined listener; copy-on-write iteration works on a
     * snapshot of the set.
     */
    private static void notifySuccess(@NonNull String localPath, @Nullable AudioLoadCallback audioLoadManagerListener, @Nullable CopyOnWriteArraySet<AudioLoadCallback> listeners) {
        if (audioLoadManagerListener != null) {
            audioLoadManagerListener.onSuccess(localPath);
        }

        if (listeners != null && !listeners.isEmpty()) {
            Iterator iterator = listeners.iterator();

            while(iterator.hasNext()) {
                AudioLoadCallback listener = (AudioLoadCallback)iterator.next();
                listener.onSuccess(localPath);
            }
        }

    }

    /**
     * Reached from the task's progressListener once on the main thread, in the same order as
     * notifySuccess.
     */
    static void notifyProgress(long current, long total, @Nullable AudioLoadCallback audioLoadManagerListener, @Nullable CopyOnWriteArraySet<AudioLoadCallback> listeners) {
        if (audioLoadManagerListener != null) {
            audioLoadManagerListener.onProgress(current, total);
        }

        if (listeners != null && !listeners.isEmpty()) {
            Iterator iterator = listeners.iterator();

            while(iterator.hasNext()) {
                AudioLoadCallback listener = (AudioLoadCallback)iterator.next();
                listener.onProgress(current, total);
            }
        }

    }

    /**
     * Unlike the success and progress paths, null entries in listeners are skipped here.
     */
    static void notifyError(@NonNull IMException e, @Nullable AudioLoadCallback audioLoadManagerListener, @Nullable CopyOnWriteArraySet<AudioLoadCallback> listeners) {
        if (audioLoadManagerListener != null) {
            audioLoadManagerListener.onError(e);
        }

        if (listeners != null && !listeners.isEmpty()) {
            Iterator iterator = listeners.iterator();

            while(iterator.hasNext()) {
                AudioLoadCallback listener = (AudioLoadCallback)iterator.next();
                if (listener != null) {
                    listener.onError(e);
                }
            }
        }

    }

    /**
     * One download for one key: callback is the caller that created it, listeners are callers that
     * joined later, and finished blocks further joins once the result is about to be sent.
     */
    public final class AudioLoadTask implements Runnable {
        private final Map<String, AudioLoadTask> taskMap;
        private AudioLoadCallback callback;
        /**
         * Progress can arrive on whatever thread the downloader reports from; it is moved to the
         * main thread before any callback sees it.
         */
        private DownloadFileListener.ProgressListener progressListener = new DownloadFileListener.ProgressListener() {
            public final void onProgress(final long current, final long total) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    AudioLoadManager.notifyProgress(current, total, callback, listeners);
                } else {
                    UiExecutor.post(new Runnable() {
                        public final void run() {
                            AudioLoadManager.notifyProgress(current, total, callback, listeners);
                        }
                    });
                }
            }
        };
        private String url;
        private String key;
        private CopyOnWriteArraySet<AudioLoadCallback> listeners;
        /**
         * Written and read only while holding taskMap.
         */
        private boolean finished;

        public AudioLoadTask(@NonNull Map<String, AudioLoadTask> taskCache, @NonNull String url, @NonNull String stableKey, @NonNull AudioLoadCallback listener) {
            this.taskMap = taskCache;
            this.url = url;
            this.key = stableKey;
            this.callback = listener;
        }

        /**
         * Returns false once finish() has run, so a late caller is never added to a set that has
         * already been notified; the set is created on the first join.
         */
        public final boolean addListener(@NonNull AudioLoadCallback listener) {
            boolean added;
            synchronized(this.taskMap) {
                boolean result;
                if (this.finished) {
                    result = false;
                } else {
                    if (this.listeners == null) {
                        this.listeners = new CopyOnWriteArraySet();
                    }

                    this.listeners.add(listener);
                    result = true;
                }

                added = result;
            }

            return added;
        }

        public final void run() {
            try {
                AudioDiskCache audioCache = AudioLoadManager.this.audioCache;
                // Checks again, opening the cache if needed, since an earlier task may have stored
                // this key after load() looked.
                String path = audioCache.getCachedPath(this.key);
                if (TextUtils.isEmpty(path)) {
                    MediaDownloader downloader = MediaDownloader.getInstance();
                    String outputFile = downloader.downloadFile(url, key, progressListener);
                    if (outputFile == null) {
                        throw new IMException(-9, "audio load fetch server error, output path is null.");
                    } else {
                        path = "";
                        // An empty key or output path skips caching and leaves path "", which is
                        // still delivered as success.
                        if (TextUtils.isEmpty(this.key) || TextUtils.isEmpty(outputFile)) {
                            ImLogger.log("IMAudioCache", "saveSync() param error,key:" + this.key + ",filePath:" + outputFile, "e");
                        } else {
                            // Only logs; the write goes ahead on whatever thread this is.
                            if (Looper.getMainLooper() == Looper.myLooper()) {
                                ImLogger.log("IMAudioCache", " saveSync() please call this method in child thread,key:" + this.key + ",filePath:" + outputFile, "e");
                            }

                            path = audioCache.writeToCache(this.key, outputFile);
                        }
                    }
                }

                // finish() comes before delivery, so no listener can join after the set is handed
                // over.
                this.finish();
                AudioLoadManager.this.deliverSuccess(path, callback, listeners);
            } catch (final IMException e) {
                this.finish();
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    notifyError(e, callback, listeners);
                } else {
                    UiExecutor.post(new Runnable() {
                        public final void run() {
                            AudioLoadManager.notifyError(e, callback, listeners);
                        }
                    });
                }

                ImLogger.log("IMImageLoader", "load image fail: " + e.toString(), "e");
            } catch (final RuntimeException re) {
                this.finish();
                final IMException e = new IMException(-9, "audio load fail: " + re.toString());
                UiExecutor.post(new Runnable() {
                    public final void run() {
                        AudioLoadManager.notifyError(e, callback, listeners);
                    }
                });

                ImLogger.log("IMImageLoader", "load image fail: " + re.toString(), "e");
            }

        }

        /**
         * Marks the task done and drops it from the map in one step under the map's lock, so a
         * later load() for this key starts a new task.
         */
        private void finish() {
            synchronized(this.taskMap) {
                this.finished = true;
                this.taskMap.remove(this.key);
            }
        }
    }

    /**
     * Has no core threads, no practical thread maximum and a SynchronousQueue, so each submit runs
     * on an idle or new thread; the limit is kept by activeCount and waitingTasks instead. Idle
     * threads end after 60 seconds.
     */
    public final class AudioDownloadExecutor extends ThreadPoolExecutor {
        private ConcurrentLinkedQueue<AudioLoadTask> waitingTasks;
        private int activeCount;

        AudioDownloadExecutor() {
            // Threads are named im_audio_download1, im_audio_download2, and so on.
            super(0, 2147483647, 60L, TimeUnit.SECONDS, new SynchronousQueue(), new ThreadFactory() {
                private AtomicInteger threadIndex = new AtomicInteger(0);

                public final Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "im_audio_download" + this.threadIndex.incrementAndGet());
                }
            });
            this.waitingTasks = new ConcurrentLinkedQueue();
        }

        // At most three downloads run at once; further tasks wait in the queue
        public final synchronized void enqueue(AudioLoadTask task) {
            if (task != null) {
                // Tasks over the limit wait here in arrival order.
                if (this.activeCount >= 3) {
                    this.waitingTasks.add(task);
                } else {
                    this.submit((Runnable) task);
                }
            }

        }

        /**
         * A task counts as active only once a worker actually starts it.
         */
        protected final void beforeExecute(Thread t, Runnable r) {
            synchronized(this) {
                ++this.activeCount;
            }

            super.beforeExecute(t, r);
        }

        /**
         * Frees the slot and starts the oldest waiting task; poll() gives null when none wait,
         * which enqueue ignores. Calling the synchronized enqueue is allowed because this thread
         * already holds the monitor.
         */
        protected final void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
            synchronized(this) {
                --this.activeCount;
                this.enqueue((AudioLoadTask)this.waitingTasks.poll());
            }
        }
    }
}
