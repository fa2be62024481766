package com.valdevia.ajx3.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading indicator an AJX page shows ("loading", LoadingViewProperty): the app's icon, a progress bar of
 * three steps and a text. Its look (model "a" to "f") must be set before the rest applies.
 */
public class Ajx3LoadingView extends LinearLayout {
    private final ImageView appIcon;
    private final ProgressBar progress;
    private final TextView text;
    private String model;

    public Ajx3LoadingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        appIcon = new ImageView(context);
        appIcon.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(3);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(appIcon);
        addView(progress);
        addView(text);
    }

    public boolean isModelAvailable() {
        return model != null;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLoadingText(String loadingText) {
        text.setText(loadingText);
        text.setVisibility(loadingText == null || loadingText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setAppIconVisibility(int visibility) {
        appIcon.setVisibility(visibility);
    }

    /** The step reached: 0, 1 or 2 (of three). */
    public void updateLoadingStatus(int status) {
        progress.setProgress(status + 1);
    }

    public int getLoadingStatus() {
        return progress.getProgress() - 1;
    }
}
