// Stands in for AutoNavi's AJX engine (not rebuilt): the property of an image view; "src" is loaded through the
// engine's image loader for its scheme.
package com.autonavi.minimap.ajx3.widget.property;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.image.PictureFactory;
import com.autonavi.minimap.ajx3.image.PictureParams;
import com.autonavi.minimap.ajx3.loader.ImageCallback;

import pl.droidsonroids.gif.GifDrawable;

public class ImageProperty extends BaseProperty<ImageView> {
    public class PictureHelper implements ImageCallback {
        String src;
        PictureParams params;

        /** Loads the current src again (e.g. after the scale type changed). */
        public void notifySrcChange() {
            if (src == null) return;
            params = PictureParams.make(mAjxContext, src, false);
            Ajx.getInstance().lookupLoader(src).loadImage(mView, mAjxContext, params, this);
        }

        public void beforeDraw(Canvas canvas) {
        }

        public void afterDraw(Canvas canvas) {
        }

        @Override public void onGifLoaded(GifDrawable drawable) { mView.setImageDrawable(drawable); }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            mView.setImageDrawable(PictureFactory.edit(mView.getContext(), bitmap, params));
        }

        @Override public void onBitmapFailed(Drawable errorDrawable) { mView.setImageDrawable(errorDrawable); }

        @Override public void onPrepareLoad(Drawable placeHolderDrawable) { }
    }

    protected final PictureHelper mPictureHelper = new PictureHelper();

    public ImageProperty(ImageView view, IAjxContext context) {
        super(view, context);
    }

    @Override
    protected void updateAttribute(String key, Object value) {
        if ("src".equals(key)) {
            mPictureHelper.src = value == null ? null : String.valueOf(value);
            if (value == null) mView.setImageDrawable(null);
            mPictureHelper.notifySrcChange();
        }
    }

    public void beforeDraw(Canvas canvas) {
    }

    public void afterDraw(Canvas canvas) {
    }
}
