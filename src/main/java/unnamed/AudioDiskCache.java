/*
 * Keeps audio files in a disk LRU cache under the media root's media/audio folder and hands back
 * absolute paths to them. The single instance fixes the folder in its constructor. The
 * DiskLruCache itself is opened lazily by prepare() the first time getCachedPath or writeToCache
 * runs, and the static prepared flag records that it opened. getPathIfPrepared lets callers probe
 * without that setup by reading an entry file straight from the folder until the cache is open.
 * Lookups and writes answer with an empty string, not null or an exception, when nothing usable is
 * found.
 */
package unnamed;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.autonavi.core.network.impl.cache.impl.DiskLruCache;
import com.autonavi.utils.io.FileUtil;
import com.autonavi.utils.io.IOUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AudioDiskCache {

    /**
     * Guards opening the disk cache in prepare(); being static, it serializes every caller of the
     * one instance.
     */
    private static final byte[] LOCK = {};
    /**
     * Volatile, so a thread that reads true also sees the diskCache written just before it; it
     * stays false when opening fails, so the next call tries again.
     */
    private static volatile boolean prepared = false;
    private static volatile AudioDiskCache instance = null;
    /**
     * Absolute path of media/audio, or null when the folder could not be made; with null the cache
     * is never opened and cache lookups and writes return an empty string.
     */
    private volatile String cacheDir;
    /**
     * Null until prepare() succeeds; getFromDiskCache and writeToCache treat null as a miss.
     */
    private DiskLruCache diskCache;

    /**
     * Lazily builds the single instance; the volatile field lets double-checked locking publish it
     * fully constructed.
     */
    public static AudioDiskCache getInstance() {
        if (instance == null) {
            synchronized(AudioDiskCache.class) {
                if (instance == null) {
                    instance = new AudioDiskCache();
                }
            }
        }
        return instance;
    }

    private AudioDiskCache() {
        String rootDir = MediaFileUtil.getRootPath();
        String subDir = "media" + File.separator + "audio";
        File cache = new File(rootDir, subDir);
        String audioPath;
        // An existing folder skips mkdirs; only a failed mkdirs leaves the path null.
        if (!cache.exists() && !cache.mkdirs()) {
            ImLogger.log("IMAudioCache", "getAudioPath() mkdirs error.", "e");
            audioPath = null;
        } else {
            audioPath = cache.getAbsolutePath();
        }

        this.cacheDir = audioPath;
    }

    /**
     * Opens the cache on first use, so the first call may do disk work on the calling thread;
     * AudioLoadTask calls it from a download worker.
     */
    public final String getCachedPath(@Nullable String key) {
        if (!prepared) {
            prepare();
        }

        return getFromDiskCache(key);
    }

    /**
     * Answers without opening the cache: before prepare() it checks for key + ".0" directly, e.g.
     * key "a1" gives <cacheDir>/a1.0, and returns "" when that file is absent.
     */
    public final String getPathIfPrepared(String key) {
        String path;
        if (!prepared) {
            ImLogger.log("IMAudioCache", "getFromMemory() cache has not prepare!!!", "e");
            File audioFile = new File(this.cacheDir, key + ".0");
            path = audioFile.exists() ? audioFile.getAbsolutePath() : "";
        } else {
            path = getFromDiskCache(key);
        }

        return path;
    }

    /**
     * Returns the absolute path of the entry's file at index 0, or "" when the cache is unopened,
     * the key is missing, the file is gone or the read throws; IOExceptions are logged, not
     * thrown.
     */
    private String getFromDiskCache(String key) {
        String path = "";
        long start = SystemClock.elapsedRealtime();
        if (this.diskCache != null) {
            try {
                DiskLruCache.Snapshot snapshot = this.diskCache.get(key);
                if (snapshot != null) {
                    File cacheFile = snapshot.getFile(0);
                    if (cacheFile != null && cacheFile.exists()) {
                        path = cacheFile.getAbsolutePath();
                    }
                }
            } catch (IOException e) {
                ImLogger.log("IMAudioCache", "getInner() error:" + Log.getStackTraceString(e), "e");
            }

            (new StringBuilder("get() key:")).append(key).append(",path:").append(path);
        }
        return path;
    }

    /**
     * Copies the file at filePath into a new entry for key and returns the entry file's path.
     * Returns "" when the source is missing or a directory, no editor is obtained, the copy comes
     * up short, or an IOException occurs. The source is deleted only after a successful commit.
     */
    final String writeToCache(@NonNull String key, @NonNull String filePath) {
        long start = SystemClock.elapsedRealtime();
        String outPath = "";

        try {
            final File file = new File(filePath);
            if (file.exists() && !file.isDirectory()) {
                if (!prepared) {
                    prepare();
                }

                // With no editor nothing is written, "" is returned and the source file is kept.
                DiskLruCache.Editor editor = diskCache != null ? diskCache.edit(key) : null;
                if (editor != null) {
                    // copyFileToStream closes the entry stream itself, so commit sees the finished
                    // file.
                    boolean success = copyFileToStream(editor.newOutputStream(0), filePath);
                    if (success) {
                        editor.commit();
                        // Re-reads the committed entry to learn where its file lives.
                        DiskLruCache.Snapshot snapshot = diskCache.get(key);
                        File cacheFile = snapshot.getFile(0);
                        outPath = cacheFile.getAbsolutePath();
                    } else {
                        // abort discards the partial entry; the source file is not deleted on this
                        // path.
                        editor.abort();
                        ImLogger.log("IMAudioCache", "writeInner() abort key:" + key + ",filePath:" + filePath, "e");
                        return outPath;
                    }

                    // Deletion runs off this thread so the caller does not wait on it; the data
                    // already lives in the entry file.
                    BackgroundTasks.execute(new Runnable() {
                        public final void run() {
                            try {
                                FileUtil.deleteFile(file);
                            } catch (Exception e) {
                                ImLogger.log("IMAudioCache", "writeInner() deleteFile error:" + Log.getStackTraceString(e), "e");
                            }

                        }
                    });
                }
            } else {
                ImLogger.log("IMAudioCache", "writeInner() file not exits,key:" + key + ",filePath:" + filePath, "e");
            }
        } catch (IOException e) {
            ImLogger.log("IMAudioCache", "writeInner() error:" + Log.getStackTraceString(e), "e");
        }

        (new StringBuilder("writeInner() successful key:")).append(key).append(",filePath:").append(filePath).append(",resultPath:").append(outPath);
        return outPath;
    }

    /**
     * Opens the cache at most once. prepared is checked again inside LOCK so two racing threads
     * cannot both open it. Nothing happens while cacheDir is null.
     */
    private void prepare() {
        long start = SystemClock.elapsedRealtime();
        if (!prepared) {
            synchronized(LOCK) {
                if (!prepared && this.cacheDir != null) {
                    try {
                        // 31457280 is 30 × 1024 × 1024; entries are read and written only through
                        // index 0.
                        this.diskCache = DiskLruCache.open(new File(this.cacheDir), 1, 1, 31457280L, 3000);
                        prepared = true;
                    } catch (IOException e) {
                        ImLogger.log("IMAudioCache", "init() error:" + Log.getStackTraceString(e), "e");
                    }
                }

            }
        }

        (new StringBuilder("prepareLoadFile() time:")).append(SystemClock.elapsedRealtime() - start);
    }

    /**
     * Streams the source file into out and succeeds only when the bytes copied equal the file's
     * length, e.g. 10240 copied from a 10240-byte file; any IOException gives false. Both streams
     * are closed in every case.
     */
    private static boolean copyFileToStream(OutputStream outOutputStream, String path) {
        boolean res = false;
        File source = new File(path);
        InputStream in = null;

        try {
            in = FileUtil.openInputStream(source);
            long copySize = IOUtil.copyLarge(in, outOutputStream);
            if (copySize == source.length()) {
                res = true;
            } else {
                ImLogger.log("IMAudioCache", "writeDisk() error srcSize:" + source.length() + ",copySize:" + copySize, "e");
            }
        } catch (IOException e) {
            ImLogger.log("IMAudioCache", "writeDisk() error:" + Log.getStackTraceString(e), "e");
        } finally {
            closeQuietly(in);
            closeQuietly(outOutputStream);
        }

        return res;
    }

    /**
     * Logs close failures instead of throwing, so cleanup in a finally block cannot replace the
     * method's result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                ImLogger.log("IMAudioCache", "close error:" + Log.getStackTraceString(e), "e");
            }
        }
    }

}
