/*
 * Adapts a bitmap LRU cache to the loader's Cache interface. Reads wrap a cached bitmap in an
 * image record, writes store only the bitmap, and the size and clearing calls pass straight
 * through.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.autonavi.common.imageloader.LruCache;
import com.autonavi.minimap.ajx3.image.ImageCache;
import com.autonavi.minimap.ajx3.loader.picasso.Cache;

public final class LruImageCache implements Cache {
    private LruCache cache;

    @Override
    public final Object get(String realUrl) {
        // A miss returns null. A hit returns a fresh Image with gif set to null, so GIF content
        // never comes back from this cache.
        Bitmap bitmap = this.cache.get(realUrl);
        ImageCache.Image image = null;
        if (bitmap != null) {
            image = new ImageCache.Image();
            image.bitmap = bitmap;
            image.realUrl = realUrl;
            image.gif = null;
        }
        return image;
    }

    @Override
    public final void set(String key, Object value) {
        // The value must be an ImageCache.Image or this cast throws. Null images and images
        // without a bitmap are skipped silently.
        ImageCache.Image image = (ImageCache.Image) value;
        if (image != null) {
            Bitmap bitmap = image.bitmap;
            if (bitmap != null) {
                this.cache.set(key, bitmap);
            }
        }
    }

    /**
     * 构造方法
     */
    public LruImageCache(@NonNull LruCache cache) {
        this.cache = cache;
    }

    @Override
    public final int size() {
        return this.cache.size();
    }

    @Override
    public final int maxSize() {
        return this.cache.maxSize();
    }

    @Override
    public final void clear() {
        this.cache.clear();
    }

    @Override
    public final void clearKeyUri(String key) {
        this.cache.clearKeyUri(key);
    }
}
