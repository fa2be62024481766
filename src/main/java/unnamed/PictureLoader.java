/*
 * Resolves picture URLs through a media service and an in-memory bitmap cache held by
 * ImageLoadManager. Both asynchronous entry points go to fetchImage. fetchImage strips the URL
 * prefix, serves a memory hit at once, or else joins or starts one background task per cache key.
 * CallbackAdapter turns ImageLoadCallback events into ImageCallback events. The byte loader
 * returns null, and the size lookup reports zero width and height.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.android.ark.AIMMediaService;
import com.autonavi.common.imageloader.ImageLoader;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.image.PictureParams;
import com.autonavi.minimap.ajx3.loader.AbstractAjxLoader;
import com.autonavi.minimap.ajx3.loader.ImageCallback;
import com.autonavi.minimap.ajx3.util.ImageSizeUtils;

import pl.droidsonroids.gif.GifDrawable;

public final class PictureLoader extends AbstractAjxLoader {
    public PictureLoader(Context context) {
        super(context, new SparseArray(0));
    }

    @Override
    public final float[] readImageSize(@NonNull PictureParams params) {
        // Width and height are 0; the third slot takes the size looked up for a null name.
        return new float[]{0.0f, 0.0f, ImageSizeUtils.getImageSizeByName(null)};
    }

    @Override
    public final String processingPath(@NonNull PictureParams params) {
        return params.url;
    }

    @Override
    public final void loadImage(@Nullable View page, @Nullable IAjxContext context, @NonNull PictureParams params,
                                @NonNull ImageCallback callback) {
        fetchImage(params, callback);
    }

    @Override
    public final byte[] loadImage(@NonNull PictureParams params) {
        return null;
    }

    @Override
    public final void preLoadImage(@NonNull PictureParams params, @NonNull ImageCallback callback) {
        fetchImage(params, callback);
    }

    private static void fetchImage(@NonNull PictureParams params, @NonNull ImageCallback callback) {
        // Drops the first three characters of url, so a url shorter than three characters throws
        // here. For url "im_im_a", params.realUrl becomes "im_a" and the local realUrl below
        // becomes "a".
        params.realUrl = params.url.substring(3);
        params.imageSize = ImageSizeUtils.getImageSizeByName(null);
        ImageLoadManager manager = ImageLoadManager.getInstance();
        String realUrl = params.realUrl;
        ImageLoadCallback listener = new CallbackAdapter(callback);
        // A further im_ prefix is stripped only from the local copy; params.realUrl keeps it.
        if (realUrl.startsWith("im_")) {
            realUrl = realUrl.substring(3);
        }
        AIMMediaService mediaService = manager.dataService.mediaService;
        // Without a media service the load ends at once in onEmpty, which the adapter turns into
        // onBitmapFailed(null); the error is only logged.
        if (mediaService == null) {
            IMException error = new IMException(-4, String.format("%s, you are not login.", "load image fail, url: " + realUrl));
            listener.onEmpty();
            ImLogger.log("IMImageLoader", error.toString(), "e");
        } else {
            // The key is an MD5 key of the URL's constant part, so URLs that share that part share
            // one cached bitmap and one pending task.
            String key = DigestUtil.md5Key(mediaService.GetUrlConstantPart(realUrl));
            Bitmap bitmap = manager.memoryCache.get(key);
            ImageLoadManager.ImageResult result;
            if (bitmap != null) {
                result = new ImageLoadManager.ImageResult();
                result.bitmap = bitmap;
                result.source = ImageLoader.LoadedFrom.MEMORY;
            } else {
                result = null;
            }
            if (result != null) {
                // A memory hit is reported immediately with source MEMORY, and no task is
                // submitted.
                manager.notifyResult(result, listener, null);
            } else {
                ImageLoadManager.ImageLoadTask task;
                // a pending task for the same key takes the listener instead of starting a new load
                synchronized (manager.pendingTasks) {
                    ImageLoadManager.ImageLoadTask pending = manager.pendingTasks.get(key);
                    // If addListener refuses the listener, a new task replaces the pending one
                    // under the same key.
                    if (pending != null && pending.addListener(listener)) {
                        return;
                    }
                    task = manager.new ImageLoadTask(manager.pendingTasks, realUrl, key, listener);
                    manager.pendingTasks.put(key, task);
                }
                // Submitted outside the lock, so other callers are not held up while the executor
                // queues the task.
                manager.executor.submit(task);
            }
        }
    }

    /**
     * A null callback drops every event, and onEmpty maps to a failure with no error.
     */
    static final class CallbackAdapter implements ImageLoadCallback {
        ImageCallback callback;

        CallbackAdapter(ImageCallback callback) {
            this.callback = callback;
        }

        @Override public final void onGifLoaded(GifDrawable drawable) {
            if (callback != null) {
                callback.onGifLoaded(drawable);
            }
        }

        @Override
        public final void onBitmapLoaded(Bitmap bitmap) {
            if (callback != null) {
                callback.onBitmapLoaded(bitmap);
            }
        }

        @Override
        public final void onEmpty() {
            if (callback != null) {
                callback.onBitmapFailed(null);
            }
        }
    }
}
