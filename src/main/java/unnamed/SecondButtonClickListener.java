package unnamed;

import android.view.View;

/**
 * Click listener that calls the controller's GuideActionListener.onSkip. actionListener must be
 * set before the click, or it throws NullPointerException.
 */
public final class SecondButtonClickListener implements View.OnClickListener {

    final GuidePagerController controller;

    public SecondButtonClickListener(GuidePagerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.actionListener.onSkip();
    }
}
