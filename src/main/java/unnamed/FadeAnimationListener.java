/*
 * Listener for the guide overlay's fade-in. It sets the overlay fully opaque when the fade starts
 * and clears the animation when it ends. Only the end step checks that the overlay is not null.
 */
package unnamed;

import android.view.animation.Animation;

public final class FadeAnimationListener implements Animation.AnimationListener {

    final GuidePagerController controller;

    public FadeAnimationListener(GuidePagerController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        controller.overlay.setAlpha(1f);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (controller.overlay != null) {
            controller.overlay.clearAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}
