/*
 * Displays a view as a toast-like overlay window added directly through WindowManager. Callers set
 * view and the position fields, then post updateRunnable on handler, which replaces any previously
 * attached view and adds the new one with the stored layout. cancel posts the removal on the same
 * handler, so showing and hiding run in posting order on that handler's thread.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

public final class WindowToast {
    /**
     * Built with the no-argument constructor, so it binds to the looper of the constructing
     * thread, which must have one.
     */
    public final Handler handler = new Handler();
    final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    WindowManager windowManager;

    int posX;
    int posY;
    /**
     * 17 is Gravity.CENTER.
     */
    int gravity = 17;
    float verticalMargin;
    float horizontalMargin;
    public View view;
    /**
     * The view currently added to the window manager, or null; it is compared with view so that
     * the same view is not added again.
     */
    View attachedView;

    public final Runnable updateRunnable = new Runnable() {
        @Override
        public final void run() {
            // Reposting while the same view is attached does nothing, so position changes take
            // effect only when a different view is assigned.
            if (WindowToast.this.attachedView != WindowToast.this.view) {
                WindowToast.this.dismiss();
                WindowToast.this.attachedView = WindowToast.this.view;
                WindowToast.this.layoutParams.gravity = WindowToast.this.gravity;
                // 7 and 112 are the Gravity.FILL_HORIZONTAL and FILL_VERTICAL masks; a filling
                // gravity gets full weight in that direction.
                if ((WindowToast.this.layoutParams.gravity & 7) == 7) {
                    WindowToast.this.layoutParams.horizontalWeight = 1.0f;
                }
                if ((WindowToast.this.layoutParams.gravity & 112) == 112) {
                    WindowToast.this.layoutParams.verticalWeight = 1.0f;
                }
                WindowToast.this.layoutParams.x = WindowToast.this.posX;
                WindowToast.this.layoutParams.y = WindowToast.this.posY;
                WindowToast.this.layoutParams.verticalMargin = WindowToast.this.verticalMargin;
                WindowToast.this.layoutParams.horizontalMargin = WindowToast.this.horizontalMargin;
                // A view that still has a parent is removed first, because addView fails for a
                // view that is already attached.
                if (WindowToast.this.attachedView.getParent() != null) {
                    WindowToast.this.windowManager.removeView(WindowToast.this.attachedView);
                }
                WindowToast.this.windowManager.addView(WindowToast.this.attachedView, WindowToast.this.layoutParams);
            }
        }
    };

    private final Runnable removeRunnable = new Runnable() {
        @Override
        public final void run() {
            WindowToast.this.dismiss();
        }
    };

    public WindowToast(Context context) {
        // -2 is WRAP_CONTENT. Flags 152 combine not-focusable (8), not-touchable (16) and
        // keep-screen-on (128), and format -3 is TRANSLUCENT.
        this.layoutParams.height = -2;
        this.layoutParams.width = -2;
        this.layoutParams.flags = 152;
        this.layoutParams.format = -3;
        this.layoutParams.windowAnimations = android.R.style.Animation_Toast;
        // From API 26 the type is TYPE_APPLICATION_OVERLAY (2038), and before that TYPE_PHONE
        // (2002); adding either type needs overlay permission.
        this.layoutParams.type = Build.VERSION.SDK_INT >= 26 ? 2038 : 2002;
        this.layoutParams.setTitle("Toast");
        this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public final void cancel() {
        this.handler.post(this.removeRunnable);
    }

    /**
     * Calling this again after removal does nothing, because attachedView has been cleared.
     */
    final void dismiss() {
        if (this.attachedView != null) {
            if (this.attachedView.getParent() != null) {
                this.windowManager.removeView(this.attachedView);
            }
            this.attachedView = null;
        }
    }
}
