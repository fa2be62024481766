// Stands in for AutoNavi's image loader (com.autonavi.common.imageloader, not served): the app-wide decoded-image memory
// cache (an eighth of the heap) and the loading thread pool.
package com.autonavi.common.imageloader;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
    public enum LoadedFrom { MEMORY, DISK, NETWORK }

    private static volatile ImageLoader instance;
    private final LruCache memoryCache = new LruCache((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private ImageLoader() {
    }

    public static ImageLoader with(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) instance = new ImageLoader();
            }
        }
        return instance;
    }

    public LruCache getMemoryCache() {
        return memoryCache;
    }

    public ExecutorService getExecutorService() {
        return executor;
    }
}
