/*
 * Dialog that shows download progress on a numbered bar, with a percent label that slides to sit
 * over the bar's fill point. onCreate inflates the layout and looks up the views, so onProgress
 * and updatePercent must not run before it, because the view fields are null until then. After
 * setTrackProgressListener the bar calls updatePercent back, and the dialog dismisses itself on
 * completion or failure.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.autonavi.common.utils.Logs;
import com.autonavi.minimap.common.R;
import com.valdevia.app.update.NumberProgressBar;

/**
 * 下载安装包弹出框
 */
public final class DownloadProgressDialog extends Dialog implements NumberProgressBar.OnTrackProgressListener, ProgressCallback {

    private NumberProgressBar progressBar;
    private Button dismissButton;
    /**
     * true shows the dismiss button and makes the dialog cancelable. false hides the button and
     * its cutline and blocks cancelling.
     */
    private boolean showDismiss;
    private TextView percentText;

    /**
     * 创建一个下载进度弹出框
     */
    public DownloadProgressDialog(Context context, boolean showDismiss) {
        super(context);
        this.showDismiss = showDismiss;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout visible, without the
            // default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        View parent = inflater.inflate(R.layout.progress_dialog_layout, null);
        this.setContentView(parent);
        this.progressBar = (NumberProgressBar) parent.findViewById(R.id.progress_bar_horizontal);
        this.dismissButton = (Button) parent.findViewById(R.id.dismiss_dialog_button);
        this.percentText = (TextView) parent.findViewById(R.id.progress_text_indicator);
        if (this.showDismiss) {
            this.dismissButton.setVisibility(View.VISIBLE);
            this.setCancelable(true);
        } else {
            // The cutline is hidden together with the button in the non-dismissable form.
            this.findViewById(R.id.view_bottom_cutline).setVisibility(View.GONE);
            this.dismissButton.setVisibility(View.GONE);
            this.setCancelable(false);
        }
        this.dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() so that any cancel listener set by the owner also
                // fires.
                cancel();
            }
        });
        this.progressBar.setTrackProgressListener(this);
    }

    @Override
    public void onProgress(int progress) {
        Logs.d("DownloadProgressDialog", "setProgress, " + progress);
        this.progressBar.setProgress(progress);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
        // The isShowing check skips dismissing a dialog that is already gone.
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void onFailure() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * 按照进度更新百分比所在位置
     * @param count 当前进度
     * @param size  最大进度
     */
    @Override
    public void updatePercent(final int count, final int size) {
        // post queues the work on the label's UI thread after layout, when getLeft and getWidth
        // hold real values, so callers may be on any thread.
        this.percentText.post(new Runnable() {
            @Override
            public void run() {
                // Example: count 40 and size 100 give 0.4. With the bar at left 20 px and 500 px
                // wide, and a 60 px label, leftMargin = 20 + 200 - 30 = 190, which centres the
                // label on the fill point. A size of 0 gives Infinity or NaN, and both fail the
                // test below.
                double xProportion = (count * 1.0 / size);
                // At a proportion of 1.0 or more the label keeps its last position and only its
                // text changes.
                if (xProportion < 1.0) {
                    // The cast requires the label's parent to supply MarginLayoutParams; otherwise
                    // it throws ClassCastException.
                    ViewGroup.MarginLayoutParams marginLayoutParams = ViewGroup.MarginLayoutParams.class.cast(DownloadProgressDialog.this.percentText.getLayoutParams());
                    marginLayoutParams.leftMargin = DownloadProgressDialog.this.progressBar.getLeft() + (int) (xProportion * (DownloadProgressDialog.this.progressBar.getWidth())) - DownloadProgressDialog.this.percentText.getWidth() / 2;
                    DownloadProgressDialog.this.percentText.setLayoutParams(marginLayoutParams);
                    DownloadProgressDialog.this.percentText.postInvalidate();
                }
                // The label prints count followed by %, not the computed proportion.
                DownloadProgressDialog.this.percentText.setText(count + "%");
            }
        });
    }
}
