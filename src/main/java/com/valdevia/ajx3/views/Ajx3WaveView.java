/*
 * Draws a filled sine band and animates it. Each onDraw builds one period across the view's width
 * around its vertical middle, and while drawing is set it shifts the phase and asks for the next
 * animation frame. stop() only clears the flag, so the frame already posted still draws and then
 * posts no more.
 */
package com.valdevia.ajx3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** A wave an AJX page shows ("wave", WaveViewProperty): a sine band that moves while it is drawing. */
public class Ajx3WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean drawing;
    private float phase;

    public Ajx3WaveView(Context context) {
        super(context);
        paint.setColor(0x664182FF);
    }

    public boolean isDrawing() {
        return drawing;
    }

    public void start() {
        drawing = true;
        postInvalidateOnAnimation();
    }

    public void stop() {
        drawing = false;
    }

    public void setWaveColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        path.reset();
        path.moveTo(0, h);
        // Samples every 4 pixels. Math.max keeps a zero width from dividing by zero, and the
        // amplitude is a quarter of the height. With w = 400, x = 100 sits a quarter period in, at
        // sin(π/2 + phase).
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, h / 2f + (float) Math.sin(2 * Math.PI * x / Math.max(w, 1) + phase) * h / 4f);
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
        if (drawing) {
            // Adds 0.1 radian per frame, so the wave moves one full period about every 63 frames.
            phase += 0.1f;
            postInvalidateOnAnimation();
        }
    }
}
