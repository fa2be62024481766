/*
 * Image executor with no behaviour of its own: both loading entry points forward straight to the
 * default executor, so loading, caching and callback rules all come from the superclass.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.autonavi.minimap.ajx3.image.ImageCache;
import com.autonavi.minimap.ajx3.image.PictureParams;
import com.autonavi.minimap.ajx3.loader.DefaultImageExecutor;
import com.autonavi.minimap.ajx3.loader.ImageCallback;

public final class ImageExecutor extends DefaultImageExecutor {
    public ImageExecutor() {
    }

    /**
     * Asynchronous variant: the result arrives through the callback rather than as a return value.
     */
    @Override
    public final void doLoadImage(@NonNull Context context, @NonNull PictureParams params, @NonNull ImageCallback callback) {
        super.doLoadImage(context, params, callback);
    }

    @Override
    public final ImageCache.Image doLoadImage(@NonNull Context context, @NonNull PictureParams params) {
        // Synchronous variant: the superclass result is returned unchanged.
        ImageCache.Image image = super.doLoadImage(context, params);
        return image;
    }
}
