package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import com.autonavi.core.network.impl.cache.impl.DiskLruCache;
import com.autonavi.core.network.impl.util.IOUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class DiskImageCache {
    private DiskLruCache diskCache;
    private String cacheDirName;

    private static final Bitmap.CompressFormat defaultFormat = Bitmap.CompressFormat.PNG;
    private Bitmap.CompressFormat format;
    private int quality;

    private static final int minCacheSize = 2 << 20;
    private static final int maxCacheSize = 30 << 20;


    DiskImageCache() {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    String cachePath = MediaFileUtil.getRootPath();
                    File cacheDir;
                    if (TextUtils.isEmpty(cacheDirName)) {
                        cacheDir = new File(cachePath, "media" + File.separator + "image");
                    } else {
                        cacheDir = new File(cachePath, cacheDirName);
                    }
                    long maxSize = calculateCacheSize(cacheDir);
                    diskCache = DiskLruCache.open(cacheDir, 1, 1, maxSize, 2000);
                } catch (IOException ex) {
                    ImLogger.log(
                            "IMImageDiskCache", "init error: " + ex.getMessage(), "e");
                }
            }
        }, "IMImageDiskCache");
        thread.start();

        format = defaultFormat;
        quality = 100;
    }

    final synchronized void put(String imageUri, Bitmap image) throws IOException {
        if (diskCache != null && !TextUtils.isEmpty(imageUri)) {
            DiskLruCache.Editor editor = diskCache.edit(imageUri);

            if (editor != null) {
                BufferedOutputStream os = new BufferedOutputStream(editor.newOutputStream(0), 32 * 1024);

                boolean hasCompressed = false;
                try {
                    hasCompressed = image.compress(format, quality, os);
                } finally {
                    IOUtils.closeQuietly(os);
                }

                if (hasCompressed) {
                    editor.commit();
                } else {
                    editor.abort();
                }
            }
        }
    }

    final synchronized InputStream get(String imageUri) {
        InputStream inputStream = null;
        if (diskCache != null && !TextUtils.isEmpty(imageUri)) {
            try {
                DiskLruCache.Snapshot snapshot = diskCache.get(imageUri);
                if (snapshot != null) {
                    inputStream = snapshot.getInputStream(0);
                }
            } catch (IOException ignored) {
            }
        }
        return inputStream;
    }

    // One percent of the volume size, kept between minCacheSize and maxCacheSize
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long calculateCacheSize(File dirName) {
        long cacheSize = minCacheSize;
        try {
            StatFs statFs = new StatFs(dirName.getAbsolutePath());
            long totalBytes = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
            cacheSize = totalBytes / 100;
        } catch (IllegalArgumentException ignored) {
        }

        return Math.max(Math.min(cacheSize, maxCacheSize), minCacheSize);
    }
}
