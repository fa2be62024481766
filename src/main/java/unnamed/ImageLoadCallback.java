package unnamed;

import android.graphics.Bitmap;

import pl.droidsonroids.gif.GifDrawable;

public interface ImageLoadCallback {
    void onEmpty();

    void onBitmapLoaded(Bitmap bitmap);

    void onGifLoaded(GifDrawable gif);
}
