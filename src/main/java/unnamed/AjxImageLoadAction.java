/*
 * Resolves an image request's final URL and load policy, then hands it to the inherited executor.
 * The asynchronous loadImage combines flag-driven policy handlers and reads a size name from the
 * URL. It substitutes the target view's pixel size for the "$w"/"$h" placeholders. It then loads
 * either from cache synchronously or through the executor. When the view has no size yet,
 * PreDrawImageLoader waits for a pre-draw pass and performs the same substitution and executor
 * call later.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.image.PictureParams;
import com.autonavi.minimap.ajx3.loader.AjxLoadExecutor;
import com.autonavi.minimap.ajx3.loader.ImageCallback;
import com.autonavi.minimap.ajx3.loader.action.AjxHttpLoadAction;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.util.ImageSizeUtils;
import com.autonavi.minimap.ajx3.util.PathUtils;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;

import java.lang.ref.WeakReference;

public final class AjxImageLoadAction extends AjxHttpLoadAction {

    public AjxImageLoadAction() {
        super();
    }

    public AjxImageLoadAction(@NonNull AjxLoadExecutor executor) {
        super(executor);
    }

    @Override
    public final byte[] loadImage(@NonNull Context context, @NonNull PictureParams params) {
        // Yields null for every input; the overload below does the actual loading through a
        // callback.
        return null;
    }

    @Override
    public final void loadImage(@NonNull final Context context, @NonNull final PictureParams params,
                          @NonNull final ImageCallback callback, @Nullable View targetView,
                          @Nullable final IAjxContext ajxContext) {
        String imageUri = params.realUrl;

        // Each set flag passes the accumulated policy through its inherited handler, so the order
        // of these checks is the order in which adjustments combine.
        int policy = 0;
        if (params.isVolatile) {
            policy = handleVolatile(policy);
        }

        if (params.isFastMode) {
            policy = handleFastMode(policy);
        }

        if (params.isPreLoad) {
            policy = handlePreLoadPolicy(policy);
        }

        if (PathUtils.isGif(imageUri)) {
            policy = handleGifPolicy(policy);
        }

        if (params.isCalculateSize) {
            policy = handleCalculateSize(policy);
        }

        // image size derived from the network file name
        String sizeName = ImageSizeUtils.getSizeNameForNetworkFile(imageUri);
        params.imageSize = ImageSizeUtils.getImageSizeByName(sizeName);

        boolean isReplaceSizeApplied = false;
        // A URL with a size placeholder cannot be resolved without a view to measure, so a null
        // view fails the request at once and nothing is loaded.
        if (!TextUtils.isEmpty(imageUri) && (imageUri.contains("$w") || imageUri.contains("$h"))) {
            if (targetView == null) {
                callback.onBitmapFailed(null);
                return;
            }
            isReplaceSizeApplied = true;
            int width = targetView.getWidth();
            int height = targetView.getHeight();
            // Before layout the view reports zero; a ViewExtension can still supply its declared
            // width and height, converted from layout units to pixels.
            if (width == 0 || height == 0) {
                if (targetView instanceof ViewExtension) {
                    ViewExtension ve = (ViewExtension) targetView;
                    float width1 = ve.getSize("width");
                    float height1 = ve.getSize("height");
                    width = DimensionUtils.standardUnitToPixelOfLayout(width1);
                    height = DimensionUtils.standardUnitToPixelOfLayout(height1);
                }
            }

            // With no usable size yet, loading is deferred to a pre-draw listener, and this call
            // returns without touching loadUri or loadPolicy.
            if (width == 0 || height == 0) {
                PreDrawImageLoader preLoader = new PreDrawImageLoader(targetView, imageUri, params, callback, mExecutor, policy);
                targetView.getViewTreeObserver().addOnPreDrawListener(preLoader);
                return;
            } else {
                // The resolved URL is written back to params.realUrl so later steps and the
                // callback see the concrete size.
                imageUri = replaceSizePlaceholders(context, imageUri, width, height);
                params.realUrl = imageUri;
            }
        }

        // Only unsubstituted URLs get the extra query parameter; here params.realUrl still equals
        // imageUri, and a parse failure leaves imageUri unchanged.
        if (params.needHandleDecode && !isReplaceSizeApplied) {
            try {
                Uri uri = Uri.parse(params.realUrl);
                uri = uri.buildUpon().appendQueryParameter("ent", "-1").build();
                imageUri = uri.toString();
            } catch (Throwable e) {

            }
        }

        // loadUri and loadPolicy are set before branching so the sync-cache path and the executor
        // path read the same request.
        params.loadUri = Uri.parse(imageUri);
        params.loadPolicy = policy;

        if (params.isSyncLoadCache) {
            // The sync path changes loadPolicy; if doLoadImageSync returns false, the executor
            // below runs with that changed policy.
            params.loadPolicy = handleSyncLoadCache(policy);
            if (doLoadImageSync(context, params, callback)) {
                return;
            }
        }

        mExecutor.doLoadImage(context, params, callback);
    }

    /**
     * Holds the view, callback and executor weakly so a pending listener does not keep them alive,
     * while the URL template and params are held strongly.
     */
    @SuppressWarnings("WeakerAccess")
    static final class PreDrawImageLoader implements ViewTreeObserver.OnPreDrawListener {
        private WeakReference<View> viewRef;
        private WeakReference<ImageCallback> callbackRef;
        private WeakReference<AjxLoadExecutor> executorRef;
        private PictureParams params;
        private String url;
        private int policy;

        public PreDrawImageLoader(View view, String imageUri, PictureParams params, ImageCallback callback,
                                  AjxLoadExecutor executor, int policy) {
            this.url = imageUri;
            this.params = params;
            this.viewRef = new WeakReference<>(view);
            this.callbackRef = new WeakReference<>(callback);
            this.executorRef = new WeakReference<>(executor);
            this.policy = policy;
        }

        @Override
        public final boolean onPreDraw() {
            // If any weak referent has been cleared, it returns without removing itself, so the
            // listener stays registered on a live observer.
            ImageCallback callback = callbackRef.get();
            AjxLoadExecutor executor = executorRef.get();
            if (callback == null || executor == null) {
                return true;
            }

            View view = viewRef.get();
            if (view == null) {
                return true;
            }

            ViewTreeObserver vto = view.getViewTreeObserver();
            if (!vto.isAlive()) {
                return true;
            }

            int measuredWidth = view.getWidth();
            int measuredHeight = view.getHeight();
            // The listener removes itself only once the view has a positive size, so it runs again
            // on each pre-draw until then.
            if (measuredWidth > 0 && measuredHeight > 0) {
                vto.removeOnPreDrawListener(this);
                // Uses the URL captured at construction, which still contains the placeholders.
                String imageUri = replaceSizePlaceholders(view.getContext(), url, measuredWidth, measuredHeight);
                if (params != null) {
                    params.realUrl = imageUri;
                    params.loadUri = Uri.parse(imageUri);
                    params.loadPolicy = policy;

                    executor.doLoadImage(view.getContext(), params, callback);
                }
            }
            // Always true, so the pending frame is never cancelled.
            return true;
        }
    }

    /**
     * Values are divided by densityDpi/320 only above 320 dpi. For example, 480 dpi gives a ratio
     * of 1.5, turning 300x150 into 200x100 in every "$w"/"$h" occurrence. The dollar sign is
     * escaped because replaceAll takes a regex.
     */
    private static String replaceSizePlaceholders(@NonNull Context context, @NonNull String imgUri, int width, int height) {
        float ratio = context.getApplicationContext().getResources().getDisplayMetrics().densityDpi / 320f;
        if (ratio > 1) {
            width = (int) (width / ratio);
            height = (int) (height / ratio);
        }
        return imgUri.replaceAll("\\$w", String.valueOf(width)).replaceAll("\\$h", String.valueOf(height));
    }

}
