/*
 * Feeds a pager with the pages that GuideHelper builds, taking both the page count and each page's
 * view from the helper. Each page view is also the key object the pager tracks.
 */
package com.valdevia.app.update.config.presenter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import unnamed.GuideHelper;

/** The pages of an update's guide (GuidePagerController's pager). */
public final class UpdatePagerAdapter extends PagerAdapter {
    private final GuideHelper helper;
    /** The page shown. */
    public int current;

    public UpdatePagerAdapter(GuideHelper helper) {
        this.helper = helper;
    }

    /** The pager shows the page at position. */
    public void a(int position) {
        current = position;
    }

    @Override
    public int getCount() {
        return helper.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The new view is added to the container here and handed back as the key that destroyItem
        // and isViewFromObject receive.
        View view = helper.createPageView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the view itself as its key.
        return view == object;
    }
}
