package unnamed;

import android.view.View;

/**
 * Click listener that calls the controller's GuideActionListener.onNext. actionListener must be
 * set before the click, or it throws NullPointerException.
 */
public final class FirstButtonClickListener implements View.OnClickListener {
    final GuidePagerController controller;

    public FirstButtonClickListener(GuidePagerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.actionListener.onNext();
    }
}
