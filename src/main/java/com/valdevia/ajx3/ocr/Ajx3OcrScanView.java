package com.valdevia.ajx3.ocr;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;

import unnamed.OcrScanConfig;
import unnamed.OcrScanViewProperty;

/**
 * The text scan view of an AJX page ("ocrscan"): the scan frame its page sets (OcrScanViewProperty fills its
 * OcrScanConfig, in pixels) and a dim mask around it, unless the page hides the mask.
 */
public class Ajx3OcrScanView extends FrameLayout implements ViewExtension {
    /** What the scan looks for (OcrScanHolder). */
    public static class TypeConfig {
    }

    /** Hears of the scan's results (OcrScanHolder). */
    public interface Listener {
    }

    /**
     * Filled in by the property; left, top, width and height are in pixels.
     */
    public final OcrScanConfig config = new OcrScanConfig();
    private final OcrScanViewProperty property;
    private final Paint maskPaint = new Paint();
    private final Path mask = new Path();

    public Ajx3OcrScanView(IAjxContext context) {
        super(context.getNativeContext());
        setWillNotDraw(false);
        // Black at alpha 0x99, about 60% opaque, so the camera preview stays visible under the
        // mask.
        maskPaint.setColor(0x99000000);
        property = new OcrScanViewProperty(this, config, context);
    }

    @Override
    public BaseProperty getProperty() {
        return property;
    }

    /** Redraws the mask around the configured frame. */
    public void setMaskView() {
        mask.reset();
        mask.setFillType(Path.FillType.EVEN_ODD);
        // With EVEN_ODD the frame is covered by both rects and stays clear, so only the ring
        // around it is dimmed. The outer rect reaches at least to the frame's far edges, so a
        // frame that runs past the view still lies inside it. For example, a view 1080 wide with
        // left 100 and width 2000 gets an outer width of 2100.
        mask.addRect(0, 0, Math.max(getWidth(), config.left + config.width), Math.max(getHeight(), config.top + config.height), Path.Direction.CW);
        mask.addRect(new RectF(config.left, config.top, config.left + config.width, config.top + config.height), Path.Direction.CW);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The outer rect depends on the view's size, so the mask is rebuilt on every resize.
        setMaskView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the mask lies over them.
        super.dispatchDraw(canvas);
        if (!config.hiddenMask) {
            canvas.drawPath(mask, maskPaint);
        }
    }
}
