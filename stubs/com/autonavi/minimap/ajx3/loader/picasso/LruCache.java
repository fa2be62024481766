// Stands in for AutoNavi's AJX engine (not rebuilt): a memory cache of decoded images bounded in bytes.
package com.autonavi.minimap.ajx3.loader.picasso;

import com.autonavi.minimap.ajx3.image.ImageCache;

import java.util.ArrayList;

public class LruCache implements Cache {
    private final android.util.LruCache<String, ImageCache.Image> map;

    public LruCache(int maxSizeBytes) {
        map = new android.util.LruCache<String, ImageCache.Image>(Math.max(1, maxSizeBytes)) {
            @Override
            protected int sizeOf(String key, ImageCache.Image image) {
                return image.bitmap == null ? 1 : image.bitmap.getAllocationByteCount();
            }
        };
    }

    @Override public Object get(String key) { return map.get(key); }

    @Override public void set(String key, Object value) { if (value instanceof ImageCache.Image) map.put(key, (ImageCache.Image) value); }

    @Override public int size() { return map.size(); }

    @Override public int maxSize() { return map.maxSize(); }

    @Override public void clear() { map.evictAll(); }

    @Override
    public void clearKeyUri(String keyPrefix) {
        for (String k : new ArrayList<>(map.snapshot().keySet())) if (k.startsWith(keyPrefix)) map.remove(k);
    }
}
