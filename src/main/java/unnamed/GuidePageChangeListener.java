/*
 * Keeps the guide dialog's indicator dots, overlay and title and description text in step with a
 * ViewPager. During a drag, onPageScrolled cross-fades the current dot, its neighbour and the
 * overlay. Once scrolling settles, onPageScrollStateChanged snaps the dots and, for a new page,
 * rewrites the text, fades the overlay in and stores the page in the controller's currentIndex. It
 * reads and writes GuidePagerController's public fields directly and relies on the dots built by
 * showDots.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.valdevia.app.update.config.presenter.UpdatePagerAdapter;

public final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuidePagerController controller;
    final UpdatePagerAdapter adapter;

    public GuidePageChangeListener(GuidePagerController controller, UpdatePagerAdapter adapter) {
        this.controller = controller;
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset <= 0) {
            // prevent slide call this
            return;
        }
        // ViewPager reports the left page of the pair in view. So position equal to currentIndex
        // means moving towards the next page, and currentIndex - 1 means moving back.
        boolean scrollingNext = position == controller.currentIndex;
        // No fade past either end. For example, with 3 dots and currentIndex 2, a forward drag
        // returns here.
        if (scrollingNext && controller.dots.length - 1 == controller.currentIndex
                || !scrollingNext && controller.currentIndex == 0) {
            return;
        }
        // index is the page being left: position when moving forward, position + 1 when moving
        // back.
        final int index = scrollingNext ? position : position + 1;
        if (scrollingNext) { // forwards
            if (position == controller.currentIndex) {
                // The overlay fades out as the drag advances; an offset of 0.3 gives alpha 0.7.
                controller.overlay.setAlpha(1 - positionOffset);
            }
            // At offset 0.3 the current dot gets 1.2 - 0.3 = 0.9 and the next dot gets 0.2 + 0.3 =
            // 0.5.
            controller.dots[position].setAlpha(1.2f - positionOffset);
            if (position + 1 < controller.dots.length) {
                controller.dots[position + 1].setAlpha(0.2f + positionOffset);
            }
        } else { // backwards
            if (index == controller.currentIndex) {
                // Moving back, the offset falls from near 1 towards 0, so the overlay fades as the
                // previous page comes in.
                controller.overlay.setAlpha(positionOffset);
            }
            controller.dots[index].setAlpha(positionOffset + .2f);
            if (index - 1 >= 0) {
                controller.dots[index - 1].setAlpha((1f - positionOffset) + .2f);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        adapter.a(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Acts only once the pager is idle, after a drag or fling has finished.
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            return;
        }
        int position = controller.pager.getCurrentItem();
        if (position < 0) {
            return;
        }
        try {
            // Keeps position inside the page list, which has one entry per dot.
            if (position <= controller.updateInfo.pages.size() - 1) {
                // Resets every dot to 0.2 before highlighting the settled one, which undoes
                // partial alphas left by an abandoned drag.
                for (View dot : controller.dots) {
                    dot.setAlpha(0.2f);
                }
                controller.dots[position].setAlpha(1.0f);

                // Snapping back to the same page only restores the overlay. A real change rewrites
                // the text, runs a 500 ms fade-in and then updates currentIndex.
                if (controller.currentIndex == position) {
                    controller.overlay.setAlpha(1f);
                } else {
                    controller.titleText.setText(controller.updateInfo.pages.get(position).title);
                    controller.descriptionText.setText(controller.updateInfo.pages.get(position).description);
                    AlphaAnimation fadeAnimation = new AlphaAnimation(0f, 1f);
                    fadeAnimation.setDuration(500L);
                    fadeAnimation.setAnimationListener(new FadeAnimationListener(controller));
                    controller.overlay.startAnimation(fadeAnimation);
                    controller.currentIndex = position;
                }
            }
        } catch (Exception e) {
            // Any exception here is printed and otherwise swallowed.
            e.printStackTrace();
        }
    }
}
