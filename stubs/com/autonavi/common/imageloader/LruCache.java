// Stands in for AutoNavi's image loader (com.autonavi.common.imageloader, not served): a memory cache of bitmaps bounded in bytes.
package com.autonavi.common.imageloader;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class LruCache {
    private final android.util.LruCache<String, Bitmap> map;

    public LruCache(int maxSizeBytes) {
        map = new android.util.LruCache<String, Bitmap>(Math.max(1, maxSizeBytes)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return Math.max(1, bitmap.getAllocationByteCount());
            }
        };
    }

    public Bitmap get(String key) { return key == null ? null : map.get(key); }

    public void set(String key, Bitmap bitmap) { if (key != null && bitmap != null) map.put(key, bitmap); }

    /** Bytes held. */
    public int size() { return map.size(); }

    public int maxSize() { return map.maxSize(); }

    public void clear() { map.evictAll(); }

    /** Drops every entry whose key starts with the given uri. */
    public void clearKeyUri(String uri) {
        for (String k : new ArrayList<>(map.snapshot().keySet())) if (k.startsWith(uri)) map.remove(k);
    }
}
