// Stands in for AutoNavi's GIF view (com.autonavi.widget.gif, not served): an ImageView that starts and stops an animated
// drawable (its image or background); any other drawable, e.g. a GIF's first frame decoded by BitmapFactory, shows still.
package com.autonavi.widget.gif;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public void play() {
        Animatable a = animatable();
        if (a != null && !a.isRunning()) a.start();
    }

    public void pause() {
        Animatable a = animatable();
        if (a != null && a.isRunning()) a.stop();
    }

    private Animatable animatable() {
        Drawable d = getDrawable();
        if (!(d instanceof Animatable)) d = getBackground();
        return d instanceof Animatable ? (Animatable) d : null;
    }
}
