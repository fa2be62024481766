package com.valdevia.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** The splash ad's video (layout ad_movie_splash); SplashAdController marks when its first frame shows. */
public class AdSplashVideoView extends VideoView {
    /** True once the video renders. */
    public boolean videoShowing;

    public AdSplashVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSplashVideoStatue(boolean showing) {
        videoShowing = showing;
    }
}
