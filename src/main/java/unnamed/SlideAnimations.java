/*
 * Horizontal slide animations sized to the container's current width, each lasting 300 ms and
 * moving only along x.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class SlideAnimations implements AnimationProvider {

    @Override
    public Animation getExitAnimation(ViewGroup group) {
        // Moves from rest to one width left; with a width of 1080, the content ends at an x offset
        // of -1080.
        TranslateAnimation animation = new TranslateAnimation(0.0F, (float) (-group.getWidth()), 0.0F, 0.0F);
        animation.setDuration(300L);
        return animation;
    }

    @Override
    public Animation getEntryAnimation(ViewGroup group) {
        // Starts one width to the right and slides in to rest.
        TranslateAnimation animation = new TranslateAnimation((float) group.getWidth(), 0.0F, 0.0F, 0.0F);
        animation.setDuration(300L);
        return animation;
    }

    @Override
    public Animation getShowAnimation(ViewGroup group) {
        // Slides from rest out to the right by one width.
        TranslateAnimation animation = new TranslateAnimation(0.0F, (float) group.getWidth(), 0.0F, 0.0F);
        animation.setDuration(300L);
        return animation;
    }

    @Override
    public Animation getHideAnimation(ViewGroup group) {
        // Starts one width to the left and slides in to rest, mirroring the exit animation.
        TranslateAnimation animation = new TranslateAnimation((float) (-group.getWidth()), 0.0F, 0.0F, 0.0F);
        animation.setDuration(300L);
        return animation;
    }

}
