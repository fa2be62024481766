/*
 * Keeps the guide pager's dot indicator and per-page styling in step with the ViewPager. A newly
 * selected page gets its style at once. Once a scroll settles, the dots are redrawn and the
 * guide's shared currentIndex is updated.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.autonavi.minimap.common.R;

final class AdGuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final AppOpenGuide guide;

    AdGuidePageChangeListener(AppOpenGuide appOpenGuide) {
        guide = appOpenGuide;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (guide.dots != null) {
            boolean addOpened = position == guide.currentIndex;
            if (addOpened && guide.dots.length - 1 == guide.currentIndex) {
                //最后一张广告
            } else if (addOpened) {
                if (guide.currentIndex == 0) {

                } else {

                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        guide.applyAdStyle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager's idle state, so the dots change only after a swipe has fully
        // settled.
        if (state == 0) {
            int index = guide.viewPager.getCurrentItem();
            if (index >= 0 && index <= guide.dotCount - 1) {
                for (View dot : guide.dots) {
                    dot.setBackgroundResource(R.drawable.guide_pos_points);
                }

                // Every dot is reset first so only one stays highlighted; e.g. settling on page 2
                // of 3 highlights dot 2 alone.
                guide.dots[index].setBackgroundResource(R.drawable.guide_pos_points_hl);

                if (guide.currentIndex != index) {
                    guide.currentIndex = index;
                    guide.applyAdStyle(index);
                }
            }
        }
    }
}
