/*
 * Shows a spinner dialog at the top of the screen, with an optional message and a close button.
 * show starts an endless rotation on the loading image, and dismiss stops it before closing. The
 * close button runs onCloseListener and then cancels the dialog. The key listener consumes
 * non-repeated back key events.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.autonavi.utils.ui.CompatDialog;

public final class LoadingDialog extends CompatDialog {
    private TextView messageView;
    
    public LoadingDialog(Activity ownerActivity) {
        this(ownerActivity, null);
    }

    public LoadingDialog(Activity ownerActivity, String message) {
        super(ownerActivity, R.style.transparent_dlg);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_progress_dlg);
        ((ImageView) findViewById(R.id.loading_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The optional onCloseListener runs first; cancel() then goes through dismiss(),
                // which also clears the spinner animation.
                if (onCloseListener != null) onCloseListener.onClick(v);
                LoadingDialog.this.cancel();
            }
        });
        messageView = (TextView) findViewById(R.id.msg);
        // A null or empty message keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Returning true consumes any back key event with repeat count 0, so the dialog's
                // own back handling does not see it.
                if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
                    handled = true;
                }
                return handled;
            }
        });
        // Anchors the dialog window to the top edge instead of the centre.
        getWindow().setGravity(Gravity.TOP);
    }

    @Override
    public final void show() {
        super.show();
        ImageView loading = (ImageView) findViewById(R.id.loading_circle);
        // Type 1 is Animation.RELATIVE_TO_SELF, so the pivot is the image's own centre. The image
        // makes one full turn every 1200 ms and repeats without end. A new animation is started
        // after super.show() on every show.
        RotateAnimation rAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        rAnimation.setDuration(1200);
        rAnimation.setFillAfter(true);
        rAnimation.setRepeatMode(Animation.RESTART);
        rAnimation.setInterpolator(new LinearInterpolator());
        rAnimation.setRepeatCount(Animation.INFINITE);
        loading.startAnimation(rAnimation);
    }

    @Override
    public final void dismiss() {
        ((ImageView) findViewById(R.id.loading_circle)).clearAnimation();
        // The animation is cleared before the window goes away.
        super.dismiss();
    }

    public final void setMessage(String msg) {
        // Null or empty text is ignored and the previous message stays.
        if (!TextUtils.isEmpty(msg)) {
            messageView.setText(msg);
        }
    }

    public View.OnClickListener onCloseListener;
}
