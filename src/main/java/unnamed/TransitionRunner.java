/*
 * Runs page transition animations inside one container ViewGroup. An EnterState or ExitState
 * bundles the views to animate, an AnimationProvider that supplies each Animation, a completion
 * callback and a finish action, and applyEnter or applyExit starts the animations. Only the first
 * entering view's animation gets a TransitionListener. When that animation ends, the listener
 * schedules the completion and then posts the finish action through the shared Handler, so each
 * fires once per transition.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import java.util.ArrayList;
import java.util.Iterator;

final class TransitionRunner {

    /**
     * Adapts a Runnable to Callback2 so that scheduling defers it to the handler's queue instead
     * of running it inside the animation callback; a null runnable makes run a no-op.
     */
    final class PostedRunnable implements Runnable, Callback2 {
        private final Runnable runnable;

        PostedRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public final void schedule() {
            handler.post(this);
        }

        public final void run() {
            if (this.runnable != null) {
                this.runnable.run();
            }
        }
    }

    final class TransitionListener implements AnimationListener {
        private final Callback2 endAction;
        private final Callback2 finishAction;

        TransitionListener(Callback2 finishAction, Callback2 endAction) {
            this.finishAction = finishAction;
            this.endAction = endAction;
        }

        public final void onAnimationStart(Animation animation) {

        }

        /**
         * Schedules endAction first inside try/catch, so a Throwable from it is printed and
         * finishAction is still scheduled. In both apply methods endAction is the state's
         * completion and finishAction is the posted finish Runnable.
         */
        public final void onAnimationEnd(Animation animation) {
            try {
                if (endAction != null) {
                    endAction.schedule();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            if (finishAction != null) {
                finishAction.schedule();
            }
        }

        public final void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Fields shared by both transition kinds; completion and finishAction may be null, because
     * each use checks them before running.
     */
    static class TransitionState {
        final AnimationProvider animator;
        final Callback2 completion;
        final Runnable finishAction;

        TransitionState(Callback2 completion, AnimationProvider animator, Runnable finishAction) {
            this.completion = completion;
            this.animator = animator;
            this.finishAction = finishAction;
        }
    }

    static final class EnterState extends TransitionState {
        final ArrayList<View> enteringViews;
        final ArrayList<View> exitingViews;

        EnterState(Callback2 completion, AnimationProvider animator, ArrayList<View> exitingViews, ArrayList<View> enteringViews, Runnable finishAction) {
            super(completion, animator, finishAction);
            this.exitingViews = exitingViews;
            this.enteringViews = enteringViews;
        }
    }

    static final class ExitState extends TransitionState {
        final ArrayList<PageContainer> exitingItems;
        final ArrayList<View> enteringViews;

        ExitState(Callback2 completion, AnimationProvider animator, ArrayList<PageContainer> exitingItems, ArrayList<View> enteringViews, Runnable finishAction) {
            super(completion, animator, finishAction);
            this.exitingItems = exitingItems;
            this.enteringViews = enteringViews;
        }
    }

    final ViewGroup container;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this runner, and that thread must have one.
     */
    final Handler handler = new Handler();

    TransitionRunner(ViewGroup container) {
        this.container = container;
    }

    final void applyEnter(EnterState state) {
        int i;
        AnimationListener animationListener;
        Callback2 completion = state.completion;
        if (state.exitingViews != null) {
            Iterator it = state.exitingViews.iterator();
            while (it.hasNext()) {
                View it2 = (View) it.next();
                it2.startAnimation(state.animator.getExitAnimation(this.container));
            }
        }
        // enteringViews must be non-null; if it is empty no listener is attached, so neither the
        // completion nor the finish action runs.
        for (i = 0; i < state.enteringViews.size(); i++) {
            View v = (View) state.enteringViews.get(i);
            Animation animation = state.animator.getEntryAnimation(this.container);
            // only the first view reports the end of the transition
            if (i == 0) {
                animationListener = new TransitionListener(new PostedRunnable(state.finishAction), completion);
            } else {
                animationListener = null;
            }
            if(animationListener !=null) {
                animation.setAnimationListener(animationListener);
            }
            v.startAnimation(animation);
            // A view that is not yet a child is added with its own layout params; one already
            // present is set VISIBLE so a hidden view shows again.
            if (this.container.indexOfChild(v) < 0) {
                LayoutParams lp = v.getLayoutParams();
                this.container.addView(v, lp);
            } else {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    final void applyExit(ExitState state) {
        int i;
        AnimationListener animationListener;
        Callback2 completion = state.completion;
        // Views returning to the front get the provider's show animation, with the same first-view
        // listener rule as applyEnter.
        for (i = 0; i < state.enteringViews.size(); i++) {
            View v = (View) state.enteringViews.get(i);
            Animation anim = state.animator.getShowAnimation(this.container);
            // only the first view reports the end of the transition
            if (i == 0) {
                animationListener = new TransitionListener(new PostedRunnable(state.finishAction), completion);
            } else {
                animationListener = null;
            }
            if(animationListener !=null) {
                anim.setAnimationListener(animationListener);
            }
            v.startAnimation(anim);
        }
        if (state.exitingItems != null) {
            // Exiting items are marked inactive before their content views start the hide
            // animation; none of these hide animations carries a listener.
            PageContainers.setActive(state.exitingItems, false);
            Iterator it = state.exitingItems.iterator();
            while (it.hasNext()) {
                ((PageContainer) it.next()).getContentView().startAnimation(state.animator.getHideAnimation(this.container));
            }
        }
    }
}
