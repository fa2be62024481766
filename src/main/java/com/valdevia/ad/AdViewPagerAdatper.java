/*
 * Turns one SplashAdInfo into pager pages. The page count is the size of its ads list, and each
 * page is a new ImageView drawn from that ad's resPath file. Every page shares the one click
 * listener, so a tap on any page goes to the same handler.
 */
package com.valdevia.ad;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import unnamed.SplashAdInfo;

/** The multi-image splash guide's pages (AppOpenGuide): one image per ad, from its cached file; a tap goes to the listener. */
public class AdViewPagerAdatper extends PagerAdapter {
    private final SplashAdInfo adInfo;
    private final View.OnClickListener clickListener;
    private final Activity activity;

    public AdViewPagerAdatper(SplashAdInfo adInfo, View.OnClickListener clickListener, Activity activity) {
        this.adInfo = adInfo;
        this.clickListener = clickListener;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return adInfo.ads.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The BitmapDrawable constructor decodes the file on each instantiateItem call, on the
        // calling thread. FIT_XY then stretches the image to the page whatever its aspect ratio.
        image.setImageDrawable(new BitmapDrawable(activity.getResources(), adInfo.ads.get(position).resPath));
        image.setOnClickListener(clickListener);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page object, so identity is the whole
        // match test.
        return view == object;
    }
}
