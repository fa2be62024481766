/*
 * Draws a two-colour horizontal bar. setProgress clamps the value, stores it, requests a redraw
 * and reports it to the registered listener. onDraw then splits the view's width at that fraction
 * of MAX.
 */
package com.valdevia.app.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A horizontal bar of 0..100 whose listener hears each new progress (DownloadProgressDialog places its percent by it). */
public class NumberProgressBar extends View {
    public interface OnTrackProgressListener {
        void updatePercent(int count, int size);
    }

    private static final int MAX = 100;
    private final Paint reached = new Paint();
    private final Paint unreached = new Paint();
    private int progress;
    private OnTrackProgressListener listener;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reached.setColor(Color.rgb(0x3e, 0x8e, 0xf7));
        unreached.setColor(Color.rgb(0xcc, 0xcc, 0xcc));
    }

    public void setTrackProgressListener(OnTrackProgressListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped rather than rejected: setProgress(150) stores 100 and
        // setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
        if (listener != null) {
            // The listener gets the clamped value with MAX as the size, so it always sees a number
            // from 0 to 100.
            listener.updatePercent(this.progress, MAX);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dividing by a float keeps the fraction: width 300 and progress 40 give 12000 / 100f =
        // 120, so the reached paint covers x 0..120 and the unreached paint covers 120..300.
        float end = getWidth() * progress / (float) MAX;
        canvas.drawRect(0, 0, end, getHeight(), reached);
        canvas.drawRect(end, 0, getWidth(), getHeight(), unreached);
    }
}
