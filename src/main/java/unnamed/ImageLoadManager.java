/*
 * Loads a picture for a key as a Bitmap or an animated GIF and reports it to callbacks on the main
 * thread. loadImage tries the disk cache first. Otherwise it downloads through MediaDownloader,
 * decodes the downloaded file, puts bitmaps in memoryCache and on disk, and deletes the download.
 * decodeStream reads the header to choose between GifDrawable and BitmapFactory. ImageLoadTask
 * wraps one load per key, lets callers join through pendingTasks as the audio loader does, and
 * turns failures into onEmpty calls.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.imageloader.ImageLoader;
import com.autonavi.common.imageloader.LruCache;
import com.autonavi.common.imageloader.MarkableInputStream;
import com.autonavi.core.network.impl.util.IOUtils;
import com.autonavi.utils.os.UiExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;

import pl.droidsonroids.gif.GifDrawable;

public class ImageLoadManager {

    private static volatile ImageLoadManager instance;
    private DiskImageCache diskCache;
    public LruCache memoryCache;
    public ExecutorService executor;
    /**
     * Guarded by synchronizing on the map; ImageLoadTask.addListener and finish lock it too.
     */
    public final Map<String, ImageLoadTask> pendingTasks = new HashMap();
    public IMSessionState dataService;

    private ImageLoadManager(Context context) {
        ImageLoader imageLoader = ImageLoader.with(context);
        this.memoryCache = imageLoader.getMemoryCache();
        this.diskCache = new DiskImageCache();
        this.executor = imageLoader.getExecutorService();
        this.dataService = IMService.getInstance().imState;
    }

    public static ImageLoadManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoadManager.class) {
                if (instance == null) {
                    instance = new ImageLoadManager(AMapAppGlobal.getApplication());
                }
            }
        }

        return instance;
    }

    /**
     * Blocks while downloading, up to MediaDownloader's 30-second wait, so it belongs on a worker
     * thread. IO and decode failures come out as IMException -9.
     */
    @NonNull
    private ImageResult loadImage(@NonNull String url, @NonNull String key) throws IMException {
        ImageResult result;
        // A disk hit is decoded, tagged DISK and put in memory; the stream is closed whether
        // decoding succeeds or not.
        InputStream local = this.diskCache.get(key);
        if (local != null) {
            try {
                result = decodeStream(local);
                result.source = ImageLoader.LoadedFrom.DISK;
                this.cacheBitmap(key, result);
            } catch (IOException e) {
                throw new IMException(-9, e.getMessage());
            } finally {
                IOUtils.closeQuietly(local);
            }

            return result;
        } else {
            // No progress listener is passed, so image downloads report no progress.
            String path = MediaDownloader.getInstance().downloadFile(url, key, null);
            if (path == null) {
                throw new IMException(-9, "image load fetch server error, output path is null.");
            } else {
                File output = new File(path);
                InputStream fileStream = null;

                try {
                    fileStream = new FileInputStream(output);
                    result = decodeStream(fileStream);
                    result.source = ImageLoader.LoadedFrom.NETWORK;
                    // Only bitmaps are cached; a GIF result has no bitmap, so it goes neither to
                    // memory nor to disk.
                    this.cacheBitmap(key, result);
                    Bitmap origBitmap = result.bitmap;
                    if (origBitmap != null) {
                        try {
                            this.diskCache.put(key, origBitmap);
                        } catch (IOException e) {
                            ImLogger.log("IMImageLoader", "save to disk fail, stableKey：" + key, "e");
                        }
                    }
                    MediaFileUtil.deleteFile(output);
                    return result;
                } catch (FileNotFoundException e) {
                    throw new IMException(-9, "image load out file is not exist.");
                } catch (IOException e) {
                    throw new IMException(-9, e.getMessage());
                } finally {
                    IOUtils.closeQuietly(fileStream);
                }
            }
        }
    }

    private void cacheBitmap (@NonNull String key, @NonNull ImageResult imageResult) {
        if (imageResult.bitmap != null) {
            memoryCache.set(key, imageResult.bitmap);
        }
    }

    /**
     * Marks the start, reads 6 bytes and resets so that decoding starts from byte 0, e.g. "GIF89a"
     * selects GifDrawable while any other header goes to BitmapFactory. allowMarksToExpire(false)
     * keeps the mark valid; it covers up to 1024 bytes, well past the 6 read.
     */
    private static ImageResult decodeStream (InputStream inputStream) throws IOException {
        MarkableInputStream markStream = new MarkableInputStream(inputStream);
        markStream.allowMarksToExpire(false);
        long mark = markStream.savePosition(1024);
        // Peek at the header to tell a GIF ("GIF87a" / "GIF89a") from other image formats
        byte[] gifHeaderBuf = new byte[6];
        // A stream shorter than 6 bytes is treated as not a GIF.
        boolean isGif = markStream.read(gifHeaderBuf, 0, gifHeaderBuf.length) == gifHeaderBuf.length
                && "GIF".equals(new String(gifHeaderBuf, 0, 3, StandardCharsets.US_ASCII))
                && ("87a".equals(new String(gifHeaderBuf, 3, 3)) || "89a".equals(new String(gifHeaderBuf, 3, 3)));
        markStream.reset(mark);
        ImageResult imageResult;
        if (isGif) {
            // GIFs are read fully into memory and given to GifDrawable as bytes.
            byte[] data = DigestUtil.readAllBytes(markStream);
            GifDrawable gifDrawable = new GifDrawable(data);
            imageResult = new ImageResult();
            imageResult.gifDrawable = gifDrawable;

        } else {
            Bitmap bitmap = decodeBitmap(markStream);
            imageResult = new ImageResult();
            imageResult.bitmap = bitmap;
        }

        return imageResult;
    }

    /**
     * Reads the whole stream into memory, then decodes it. An OutOfMemoryError in either step
     * becomes an IOException after a GC request, and a null decode also throws.
     */
    private static Bitmap decodeBitmap(@NonNull MarkableInputStream stream) throws IOException {
        Bitmap bitmap = null;

        byte[] bitmapBuf;
        try {
            bitmapBuf = DigestUtil.readAllBytes(stream);
        } catch (OutOfMemoryError e) {
            System.gc();
            throw new IOException("Failed to decode stream, oom.");
        }

        try {
            bitmap = BitmapFactory.decodeByteArray(bitmapBuf, 0, bitmapBuf.length);
        } catch (OutOfMemoryError e) {
            System.gc();
            throw new IOException("Failed to decode stream, oom.");
        }

        if (bitmap == null) {
            throw new IOException("Failed to decode stream.");
        } else {
            return bitmap;
        }
    }

    /**
     * Runs the callbacks at once on the main thread, otherwise posts them there.
     */
    public final void notifyResult(@NonNull final ImageResult imageResult, @NonNull final ImageLoadCallback imageLoadListener, @Nullable final CopyOnWriteArraySet<ImageLoadCallback> listeners) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dispatchResult(imageResult, imageLoadListener, listeners);
        } else {
            UiExecutor.post(new Runnable() {
                public final void run() {
                    dispatchResult(imageResult, imageLoadListener, listeners);
                }
            });
        }
    }

    /**
     * Delivers to the first callback, then to each joined listener, skipping null entries.
     */
    private static void dispatchResult (@NonNull final ImageResult imageResult, @Nullable final ImageLoadCallback imageLoadListener, @Nullable final CopyOnWriteArraySet<ImageLoadCallback> listeners) {
        if (imageLoadListener != null) {
            deliverResult(imageResult, imageLoadListener);
        }

        if (listeners != null && !listeners.isEmpty()) {
            Iterator iterator = listeners.iterator();

            while(iterator.hasNext()) {
                ImageLoadCallback item = (ImageLoadCallback)iterator.next();
                if (item != null) {
                    deliverResult(imageResult, item);
                }
            }
        }

    }

    /**
     * A non-null bitmap is delivered as a bitmap; otherwise the GIF drawable is passed on.
     */
    private static void deliverResult (@NonNull ImageResult imageResult, @NonNull ImageLoadCallback imageLoadListener) {
        if (imageResult.bitmap != null) {
            imageLoadListener.onBitmapLoaded(imageResult.bitmap);
        } else {
            imageLoadListener.onGifLoaded(imageResult.gifDrawable);
        }
    }

    /**
     * One load for one key: callback is the caller that created it, listeners are callers that
     * joined while it ran, and finished stops further joins.
     */
    public final class ImageLoadTask implements Runnable {
        private final Map<String, ImageLoadTask> taskMap;

        private ImageLoadCallback callback;

        private String url;

        private String key;

        private CopyOnWriteArraySet<ImageLoadCallback> listeners;

        private boolean finished;

        public ImageLoadTask(@NonNull Map<String, ImageLoadTask> taskCache, @NonNull String url, @NonNull String stableKey, @NonNull ImageLoadCallback listener) {
            this.taskMap = taskCache;
            this.url = url;
            this.key = stableKey;
            this.callback = listener;
        }

        /**
         * Returns false after finish(), so no caller joins a task whose callers were already
         * notified; the set is made on the first join.
         */
        public final boolean addListener(@NonNull ImageLoadCallback listener) {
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

        /**
         * finish() runs before notifying so the listener set is fixed when handed over. Only
         * IMException is caught here, and it reaches callbacks as onEmpty.
         */
        public final void run() {
            try {
                ImageResult imageResult = loadImage(this.url, this.key);
                this.finish();
                notifyResult(imageResult, this.callback, this.listeners);
            } catch (IMException e) {
                this.finish();
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    notifyFailure(this.callback, this.listeners);
                } else {
                    UiExecutor.post(new Runnable() {
                        public final void run() {
                            notifyFailure(callback, listeners);
                        }
                    });
                }

                ImLogger.log("IMImageLoader", "load image fail: " + e.toString(), "e");
            }

        }

        /**
         * Marks the task done and removes it from the map under the map's lock, so the next
         * request for this key starts a new task.
         */
        private void finish() {
            synchronized(this.taskMap) {
                this.finished = true;
                this.taskMap.remove(this.key);
            }
        }
    }

    /**
     * decodeStream sets exactly one of bitmap and gifDrawable; loadImage then sets source to DISK
     * or NETWORK.
     */
    public static final class ImageResult {
        public Bitmap bitmap;
        GifDrawable gifDrawable;
        public ImageLoader.LoadedFrom source;

        public ImageResult() {
        }
    }

    /**
     * Reports failure as onEmpty; the IMException itself is only logged by the task.
     */
    static void notifyFailure(@Nullable ImageLoadCallback imageLoadListener, @Nullable CopyOnWriteArraySet<ImageLoadCallback> listeners) {
        if (imageLoadListener != null) {
            imageLoadListener.onEmpty();
        }

        if (listeners != null && !listeners.isEmpty()) {
            Iterator iterator = listeners.iterator();

            while(iterator.hasNext()) {
                ImageLoadCallback imageLoadListenerListener = (ImageLoadCallback)iterator.next();
                if (imageLoadListenerListener != null) {
                    imageLoadListenerListener.onEmpty();
                }
            }
        }

    }
}
