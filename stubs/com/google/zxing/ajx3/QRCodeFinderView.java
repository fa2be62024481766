// Stands in for AutoNavi's QR scan library (com.google.zxing.ajx3, not served): the overlay that masks the preview outside
// the scan frame and draws the frame and a moving scan line.
package com.google.zxing.ajx3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class QRCodeFinderView extends View implements IQRCodeFinderView {
    private final Paint maskPaint = new Paint();
    private CameraManager cameraManager;
    private StateChangedHandler stateHandler;
    private Drawable frameDrawable, lineDrawable;
    private final Rect frame = new Rect();
    private boolean cameraError;
    private int lineOffset;

    public QRCodeFinderView(Context context) {
        this(context, null);
    }

    public QRCodeFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x60000000);
    }

    @Override
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        updateFrame();
    }

    @Override
    public void setStateChangedListner(StateChangedHandler handler) {
        stateHandler = handler;
    }

    @Override
    public void drawViewfinder() {
        updateFrame();
        invalidate();
    }

    public void setCameraError(boolean error) {
        cameraError = error;
        invalidate();
    }

    public void setMaskColor(int color) {
        maskPaint.setColor(color);
        invalidate();
    }

    public void setScanFrameDrawable(Drawable drawable) {
        frameDrawable = drawable;
        invalidate();
    }

    public void setScanLineDrawable(Drawable drawable) {
        lineDrawable = drawable;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFrame();
    }

    /** Recomputes the frame from the camera manager's framing and tells the listener when it changed. */
    private void updateFrame() {
        if (getWidth() <= 0 || getHeight() <= 0) return;
        CameraManager cm = cameraManager != null ? cameraManager : new CameraManager();
        Rect r = cm.getFramingRect(getWidth(), getHeight());
        if (r.equals(frame)) return;
        frame.set(r);
        if (stateHandler != null) stateHandler.onFrameRectChanged(new Rect(r));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (cameraError || frame.isEmpty()) {
            canvas.drawRect(0, 0, w, h, maskPaint);
            return;
        }
        canvas.drawRect(0, 0, w, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, w, h, maskPaint);
        if (frameDrawable != null) {
            frameDrawable.setBounds(frame);
            frameDrawable.draw(canvas);
        }
        if (lineDrawable != null) {
            int lh = Math.max(1, lineDrawable.getIntrinsicHeight());
            lineOffset = (lineOffset + 6) % Math.max(1, frame.height() - lh);
            lineDrawable.setBounds(frame.left, frame.top + lineOffset, frame.right, frame.top + lineOffset + lh);
            lineDrawable.draw(canvas);
            postInvalidateDelayed(30, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
