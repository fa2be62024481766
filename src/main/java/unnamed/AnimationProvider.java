/*
 * Supplies the Animation for each transition role, each built against the container ViewGroup
 * passed in.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.animation.Animation;

public interface AnimationProvider {
    Animation getExitAnimation(ViewGroup object);

    Animation getEntryAnimation(ViewGroup object);

    /*退背景页面*/
    Animation getShowAnimation(ViewGroup object);

    /*进背景页面*/
    Animation getHideAnimation(ViewGroup object);
}
