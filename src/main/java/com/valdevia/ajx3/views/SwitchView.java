/*
 * Draws a pill-shaped switch and toggles it on tap. Every setter stores a value and invalidates,
 * and onDraw then picks each colour and stroke by the checked flag. A click flips the flag,
 * redraws, and then notifies the listener. The shared Paint has its style, colour and shadow reset
 * before each shape, so the order of the drawing steps matters.
 */
package com.valdevia.ajx3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A switch an AJX page shows ("switch", SwitchProperty): a rounded track with a round thumb at its end, each
 * with an on and an off colour and stroke. A tap toggles it and tells the listener; setChecked does not.
 */
public class SwitchView extends View {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnCheckedChangeListener listener;
    private boolean checked;
    private boolean shadow;
    /**
     * Defaults: a blue-toned track when on, a translucent dark one when off, white thumbs, and no
     * strokes.
     */
    private int trackOnColor = 0xFF4182FF, trackOffColor = 0x19000000;
    private int thumbOnColor = Color.WHITE, thumbOffColor = Color.WHITE;
    private int trackStrokeOnColor = Color.TRANSPARENT, trackStrokeOffColor = Color.TRANSPARENT;
    private float trackStrokeOnWidth, trackStrokeOffWidth;
    private int thumbStrokeOnColor = Color.TRANSPARENT, thumbStrokeOffColor = Color.TRANSPARENT;
    private float thumbStrokeWidth;
    /**
     * Starts at 0, so the thumb draws nothing until setThumbRadius gives it a size.
     */
    private float thumbRadius;
    /**
     * Insets of the track only. The thumb is still placed from the full view size, so padding
     * moves the track but not the thumb.
     */
    private float padLeft, padTop, padRight, padBottom;

    public SwitchView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag changes before the listener runs, so isChecked inside the callback
                // already reports the new state.
                checked = !checked;
                invalidate();
                if (listener != null) {
                    listener.onCheckedChanged(SwitchView.this, checked);
                }
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setTrackOnColor(int color) { trackOnColor = color; invalidate(); }

    public void setTrackOffColor(int color) { trackOffColor = color; invalidate(); }

    public void setTrackColor(int on, int off) { trackOnColor = on; trackOffColor = off; invalidate(); }

    public void setThumbOnColor(int color) { thumbOnColor = color; invalidate(); }

    public void setThumbOffColor(int color) { thumbOffColor = color; invalidate(); }

    public void setThumbColor(int on, int off) { thumbOnColor = on; thumbOffColor = off; invalidate(); }

    public void setTrackStrokeOnColor(int color) { trackStrokeOnColor = color; invalidate(); }

    public void setTrackStrokeOffColor(int color) { trackStrokeOffColor = color; invalidate(); }

    public void setTrackStrokeOnWidth(float width) { trackStrokeOnWidth = width; invalidate(); }

    public void setTrackStrokeOffWidth(float width) { trackStrokeOffWidth = width; invalidate(); }

    /**
     * One width is used for both states here, while the single setters let the on and off widths
     * differ.
     */
    public void setTrackStroke(float width, int on, int off) {
        trackStrokeOnWidth = trackStrokeOffWidth = width;
        trackStrokeOnColor = on;
        trackStrokeOffColor = off;
        invalidate();
    }

    public void setThumbStroke(float width, int on, int off) {
        thumbStrokeWidth = width;
        thumbStrokeOnColor = on;
        thumbStrokeOffColor = off;
        invalidate();
    }

    public void setThumbRadius(float radius) { thumbRadius = radius; invalidate(); }

    public float getThumbRadius() { return thumbRadius; }

    public void setTrackPadding(float left, float top, float right, float bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
        invalidate();
    }

    public void showShadow(boolean show) { shadow = show; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(padLeft, padTop, getWidth() - padRight, getHeight() - padBottom);
        // Half the track height as the corner radius turns the rectangle into a pill. With no
        // padding on a 100×40 view, the corner is 20.
        float corner = rect.height() / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? trackOnColor : trackOffColor);
        canvas.drawRoundRect(rect, corner, corner, paint);
        float stroke = checked ? trackStrokeOnWidth : trackStrokeOffWidth;
        // The outline is drawn over the filled track only when the current state's width is
        // positive.
        if (stroke > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(checked ? trackStrokeOnColor : trackStrokeOffColor);
            canvas.drawRoundRect(rect, corner, corner, paint);
        }
        // Keeps the thumb one half-height from the end. On a 100×40 view its centre is at x = 80
        // when checked and x = 20 when not, with y = 20.
        float cx = checked ? getWidth() - getHeight() / 2f : getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? thumbOnColor : thumbOffColor);
        if (shadow) {
            // The shadow scales with the thumb: a radius of 16 gives a blur of 4 offset 2
            // downward.
            paint.setShadowLayer(thumbRadius / 4, 0, thumbRadius / 8, 0x33000000);
        }
        canvas.drawCircle(cx, getHeight() / 2f, thumbRadius, paint);
        // Cleared right away so the thumb's stroke and the next frame's track are drawn without
        // the shadow.
        paint.clearShadowLayer();
        if (thumbStrokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(thumbStrokeWidth);
            paint.setColor(checked ? thumbStrokeOnColor : thumbStrokeOffColor);
            canvas.drawCircle(cx, getHeight() / 2f, thumbRadius, paint);
        }
    }
}
