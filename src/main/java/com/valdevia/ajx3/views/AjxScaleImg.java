/*
 * Lets two fingers zoom the image and one finger pan it, keeping all of the zoom in one Matrix
 * that onDraw applies around the ImageView's own drawing. onTouchEvent feeds every event to the
 * ScaleGestureDetector, whose onScale clamps the total zoom. The method then moves the matrix for
 * single-finger drags, but only while the image is zoomed. ScalableImageProperty's draw hooks run
 * outside that matrix.
 */
package com.valdevia.ajx3.views;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;

import unnamed.ScalableImageProperty;

/**
 * The AJX pages' zoomable image (ScalableImageProperty applies its attributes): while scaling is enabled two fingers
 * zoom it (1x to 4x around their centre) and one finger moves the zoomed image; reset() shows it unzoomed again.
 */
public class AjxScaleImg extends ImageView implements ViewExtension {
    private static final float MAX_SCALE = 4f;
    private final ScalableImageProperty property;
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private boolean scaleEnabled = true;
    private boolean panning;
    private float lastX, lastY;

    public AjxScaleImg(IAjxContext context) {
        super(context.getNativeContext());
        property = new ScalableImageProperty(this, context);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getZoomScale();
                // Clamps the resulting total rather than the step: at scale 3.5 with a gesture
                // factor of 1.5 the product 5.25 becomes 4, so the applied factor is 4 / 3.5 ≈
                // 1.14.
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    @Override
    public BaseProperty getProperty() {
        return property;
    }

    public void enableScale() {
        scaleEnabled = true;
    }

    public void disableScale() {
        scaleEnabled = false;
    }

    /** Shows the image unzoomed. */
    public void reset() {
        zoom.reset();
        invalidate();
    }

    /** How far the image is zoomed in (1: not zoomed). */
    public float getZoomScale() {
        float[] values = new float[9];
        zoom.getValues(values);
        // Only uniform postScale and postTranslate touch the matrix, so its X scale equals the
        // total zoom.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scaleEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        boolean onePointer = event.getPointerCount() == 1;
        if (onePointer && panning && event.getActionMasked() == MotionEvent.ACTION_MOVE && getZoomScale() > 1f) {
            zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        // Panning needs the previous event to have had one pointer as well. After a pinch, the
        // first one-finger move therefore only records its position instead of jumping by the
        // distance from the lifted finger.
        panning = onePointer && event.getActionMasked() != MotionEvent.ACTION_UP;
        lastX = event.getX();
        lastY = event.getY();
        // Consumes every event while scaling is on, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        property.dispatchBeforeDraw(canvas);
        int saved = canvas.save();
        // Only the image is drawn through the zoom; restoreToCount keeps the after-draw hook in
        // view coordinates.
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
        property.dispatchAfterDraw(canvas);
    }
}
