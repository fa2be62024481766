/*
 * Holds the state of the update guide dialog: its views, the update info whose pages drive it, and
 * the index of the page on show. The constructor sets only context, updateInfo and helper. The
 * view fields must be assigned before showDots or the page, click and fade listeners use them, and
 * those listeners read and write the fields directly. getDialog builds the AlertView once from
 * dialogBuilder and strips its default padding, margins and divider. showDots creates one dot per
 * guide page and resets currentIndex to 0.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.valdevia.widget.ui.AlertView;

/**
 * 更新引导页弹窗的控制
 */
public final class GuidePagerController {

    public AlertView.Builder dialogBuilder;
    public ViewPager pager;
    public GuideActionListener actionListener;
    public UpdateInfo updateInfo;
    public LinearLayout dotsContainer;
    /**
     * One indicator per guide page. showDots does not build it when there are fewer than two
     * pages.
     */
    public View[] dots;
    /**
     * Faded by GuidePageChangeListener while scrolling and faded back in by FadeAnimationListener.
     */
    public View overlay;
    public TextView titleText;
    public TextView descriptionText;
    public TextView skipText;
    public Button nextButton;
    public Context context;
    public GuideHelper helper;
    private AlertView dialog;
    /**
     * Page whose text and highlighted dot are on show. GuidePageChangeListener updates it once
     * scrolling settles.
     */
    public int currentIndex;
    public ImageView image;

    public GuidePagerController(Context context, UpdateInfo updateInfo, UpdateResourceProvider repo) {
        this.context = context;
        this.updateInfo = updateInfo;
        this.helper = new GuideHelper(context, updateInfo, repo);
    }

    /**
     * 获取提示框对象
     */
    public AlertView getDialog() {
        // The dialog is built only on the first call made with a builder set. Later calls return
        // the cached dialog, so changing dialogBuilder afterwards has no effect. Returns null
        // while dialogBuilder is null.
        if (this.dialogBuilder != null && this.dialog == null) {
            this.dialog = this.dialogBuilder.create();
            if (this.dialog != null) {
                View parentPanel = this.dialog.findViewById(R.id.parentPanel);
                if (parentPanel != null) {
                    parentPanel.setPadding(0, 0, 0, 0);
                }
                View customPanel = this.dialog.findViewById(R.id.customPanel);
                if (customPanel != null) {
                    // The cast assumes customPanel sits inside a LinearLayout.
                    LinearLayout.LayoutParams customPanelLayout = (LinearLayout.LayoutParams) customPanel.getLayoutParams();
                    customPanelLayout.setMargins(0, 0, 0, 0);
                    customPanel.setLayoutParams(customPanelLayout);
                }
                View messageDivider = this.dialog.findViewById(R.id.messageDivider);
                if (messageDivider != null) {
                    messageDivider.setVisibility(View.GONE);
                }
            }
        }

        return this.dialog;
    }

    public void showDots() {
        // One page or none gets no indicator. The container is hidden and dots is left as it was.
        if (this.updateInfo.pages.size() < 2) {
            this.dotsContainer.setVisibility(View.GONE);
        } else {
            this.dots = new View[this.updateInfo.pages.size()];
            int dotSize = this.context.getResources().getDimensionPixelOffset(R.dimen.guide_dot_width_6dp);
            LinearLayout.LayoutParams dotMarginedLayout = new LinearLayout.LayoutParams(dotSize, dotSize);
            dotMarginedLayout.rightMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.guide_dot_margin_right);
            // The last dot uses these params, which have no right margin, so the row ends without
            // a trailing gap.
            LinearLayout.LayoutParams dotMarginlessLayout = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Clears old dots so that repeated calls don't stack them.
            this.dotsContainer.removeAllViews();

            for (int i = 0; i < this.updateInfo.pages.size(); ++i) {
                this.dots[i] = new View(this.context);
                if (i == this.updateInfo.pages.size() - 1) { // last item
                    this.dots[i].setLayoutParams(dotMarginlessLayout);
                } else {
                    this.dots[i].setLayoutParams(dotMarginedLayout);
                }
                this.dots[i].setBackgroundResource(R.drawable.guide_pos_points);
                this.dots[i].setAlpha(0.2f);
                // The tag stores the dot's index.
                this.dots[i].setTag(i);
                this.dotsContainer.addView(this.dots[i], i);
            }
            this.currentIndex = 0;
            // The first dot starts at full alpha to match currentIndex 0.
            this.dots[this.currentIndex].setAlpha(1);
        }
    }

    /**
     * Actions of the guide dialog's two buttons: FirstButtonClickListener calls onNext and
     * SecondButtonClickListener calls onSkip.
     */
    public interface GuideActionListener {

        void onNext();

        void onSkip();

    }

}
