/*
 * One shared spec is reached through holder.get(), and its imageLoader defaults to
 * BitmapImageLoader. Every display method of that loader except displayResourceId ends in show.
 * show first decodes only the bounds of the Uri's stream. If those bounds are readable it picks a
 * power-of-two sample size and decodes again; otherwise it tries the Uri as a video through
 * MediaMetadataRetriever. The cropped variants set CENTER_CROP on the target before decoding, and
 * all of this work runs on the calling thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

/** The video picker's settings: the image loader that shows its album covers and thumbnails. */
public final class MediaSelectionSpec {
    public static final Holder holder = new Holder();

    public ImageLoader imageLoader = new BitmapImageLoader();

    public static final class Holder {
        private final MediaSelectionSpec spec = new MediaSelectionSpec();

        public MediaSelectionSpec get() {
            return spec;
        }
    }

    /** Decodes pictures with BitmapFactory, scaled down to about the size asked; a video shows its first frame. */
    static final class BitmapImageLoader implements ImageLoader {
        @Override
        public void displayUriSized(Context context, int resizeX, int resizeY, ImageView target, Uri uri) {
            show(context, target, uri, resizeX, resizeY, null);
        }

        @Override
        public void displayUriWithPlaceholder(Context context, int resize, Drawable placeholder, ImageView target, Uri uri) {
            show(context, target, uri, resize, resize, placeholder);
        }

        @Override
        public void displayUri(Context context, ImageView target, Uri uri) {
            show(context, target, uri, 0, 0, null);
        }

        @Override
        public void displayResourceId(Context context, ImageView target, Integer resId) {
            target.setImageResource(resId);
        }

        @Override
        public void displayPath(Context context, ImageView target, String path) {
            show(context, target, Uri.fromFile(new File(path)), 0, 0, null);
        }

        @Override
        public void displayUriCropped(Context context, int resizeX, int resizeY, ImageView target, Uri uri) {
            target.setScaleType(ImageView.ScaleType.CENTER_CROP);
            show(context, target, uri, resizeX, resizeY, null);
        }

        @Override
        public void displayUriCroppedWithPlaceholder(Context context, int resize, Drawable placeholder, ImageView target, Uri uri) {
            target.setScaleType(ImageView.ScaleType.CENTER_CROP);
            show(context, target, uri, resize, resize, placeholder);
        }

        private static void show(Context context, ImageView target, Uri uri, int width, int height, Drawable placeholder) {
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // This pass reads only the bounds and allocates no pixels, so the real decode
                // opens the Uri a second time.
                decode(context, uri, options);
                if (options.outWidth > 0) {
                    options.inSampleSize = 1;
                    // The sample size doubles while a further halving still leaves both sides at
                    // least the requested size. For a 4000x3000 image asked at 500x500, it goes 1,
                    // 2, 4 and stops at 8 because 3000/8=375, giving a 1000x750 bitmap. A zero
                    // size skips scaling entirely.
                    while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
                            && options.outHeight / (options.inSampleSize * 2) >= height) {
                        options.inSampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    bitmap = decode(context, uri, options);
                } else {
                    // Bounds that BitmapFactory could not read send the Uri to the video path
                    // instead.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(context, uri);
                    bitmap = retriever.getFrameAtTime();
                    retriever.release();
                }
            } catch (Exception ignored) {
            }
            if (bitmap != null) {
                target.setImageBitmap(bitmap);
            } else {
                target.setImageDrawable(placeholder);
            }
        }

        private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws Exception {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
    }
}
