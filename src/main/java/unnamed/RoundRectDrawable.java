/*
 * Draws a rounded rectangle with a triangular arrow on one side, with an optional border. The
 * constructor builds Path objects once. buildPath picks the side from arrowDirection (0 left, 1
 * top, 2 right, 3 bottom) and draws rounded corners, or uses the sharp-cornered build*ArrowPath
 * methods. With a positive strokeWidth it builds two paths: a full-size one for the border and one
 * inset by strokeWidth for the fill. draw paints the border shape first and the fill over it, so
 * only a band about strokeWidth wide of border color stays visible.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

/**
 * 圆角矩形，支持绘制带尖角的图形，支持描边。<br/>
 * 参数说明：<br/>
 * rect(RectF)：要绘制的路径的RectF<br/>
 * arrowWidth(float)、arrowHeight(float)：尖角的尺寸<br/>
 * cornerRadius(float)：圆角的大小，小于等于0时绘制直角<br/>
 * arrowPosition(float)：尖角的位置<br/>
 * strokeWidth(float)：描边宽度，大于0时绘制描边<br/>
 * strokeColor(int)：path矩形的描边色<br/>
 * fillColor(int)：path矩形的填充色<br/>
 * arrowDirection(int)：尖角的方向，0 左，1 上，2 右，3 下
 */
public final class RoundRectDrawable extends Drawable {

    /**
     * Outer box of the shape; it also gives the intrinsic width and height.
     */
    private RectF rect;
    private float arrowWidth;
    /**
     * Where the arrow starts along its side. For left and right arrows it is used as an absolute y
     * value, with no rect.top added. For top and bottom arrows it is added to rect.left.
     */
    private float arrowPosition;
    private float arrowHeight;
    private float cornerRadius;
    private Paint paint;
    /**
     * Above 0, it turns on the border path and serves as the fill path's inset.
     */
    private float strokeWidth;
    private Path path;
    /**
     * strokePath and strokePaint exist only when strokeWidth > 0, the same test draw uses before
     * touching them.
     */
    private Path strokePath;
    private Paint strokePaint;

    /**
     * The argument order differs from the field layout: arrowWidth, cornerRadius, arrowHeight,
     * arrowPosition. arrowWidth is always the arrow's horizontal size and arrowHeight its vertical
     * size. For left and right arrows that makes arrowWidth the depth and arrowHeight the base;
     * for top and bottom arrows it is the reverse.
     */
    public RoundRectDrawable(RectF rect, float arrowWidth, float cornerRadius, float arrowHeight, float arrowPosition,
            float strokeWidth, int strokeColor, int fillColor, int arrowDirection) {
        this.path = new Path();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. The paints keep Paint's default FILL style, so the
        // border path is filled as a solid shape, not outlined.
        this.paint = new Paint(1);

        this.rect = rect;
        this.arrowWidth = arrowWidth;
        this.cornerRadius = cornerRadius;
        this.arrowHeight = arrowHeight;
        this.arrowPosition = arrowPosition;
        this.strokeWidth = strokeWidth;

        this.paint.setColor(fillColor);
        if (this.strokeWidth > 0) {
            this.strokePaint = new Paint(1);
            this.strokePaint.setColor(strokeColor);

            this.strokePath = new Path();

            // The fill path is inset on every side. For example, strokeWidth 2 on a rect from
            // (0,0) to (100,40) puts its top edge at y 2 and its right edge at x 98, while the
            // border path keeps the full outline.
            this.buildPath(arrowDirection, this.path, strokeWidth);
            this.buildPath(arrowDirection, this.strokePath, 0.0f);
        } else {
            this.buildPath(arrowDirection, this.path, 0.0f);
        }
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        // Only delegates. The paths stay as built from rect, so new bounds neither move nor resize
        // the shape.
        super.onBoundsChange(bounds);
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        // Order matters: the larger border shape goes first, and the inset fill then covers all
        // but its edge.
        if (this.strokeWidth > 0) {
            canvas.drawPath(this.strokePath, this.strokePaint);
        }
        canvas.drawPath(this.path, this.paint);
    }

    @Override
    public final int getOpacity() {
        // Translucent because the area outside the rounded corners and around the arrow is left
        // undrawn.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
        // Alpha and the color filter reach only the fill paint; the border paint keeps its own
        // color and opacity.
        this.paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getIntrinsicWidth() {
        // The float size is truncated, e.g. a width of 99.7 gives 99.
        return (int) this.rect.width();
    }

    @Override
    public final int getIntrinsicHeight() {
        return (int) this.rect.height();
    }

    /**
     * Appends one closed outline to path. fixOffset insets every edge and moves the arrow tip in
     * by twice that amount. With fixOffset 0, each corner arc uses an oval cornerRadius wide, and
     * arcTo without forceMoveTo first draws a straight line from the current point to the arc
     * start. An arrowDirection outside 0 to 3 leaves path empty.
     */
    private void buildPath(int arrowDirection, Path path, float fixOffset) {
        switch (arrowDirection) {
            case 0: { // left
                // A radius of 0 or less means square corners.
                if (this.cornerRadius <= 0) {
                    this.buildLeftArrowPath(this.rect, path, fixOffset);
                    return;
                }
                // The radius is positive here. If the inset is larger, some inset corner ovals
                // would get negative width, so the square-corner shape is used instead.
                if (fixOffset > 0 && fixOffset > this.cornerRadius) {
                    this.buildLeftArrowPath(this.rect, path, fixOffset);
                    return;
                }
                RectF rect = this.rect;
                // The outline runs clockwise from the top edge. The body spans x from rect.left +
                // arrowWidth to the right edge, and the strip on its left is for the arrow.
                path.moveTo(rect.left + arrowWidth + cornerRadius + fixOffset, rect.top + fixOffset);
                path.lineTo(rect.width() - cornerRadius - fixOffset, rect.top + fixOffset);
                float l = rect.right - cornerRadius;
                float t = rect.top + fixOffset;
                float r = rect.right - fixOffset;
                float b = rect.top + cornerRadius;
                // Angles are in degrees, with 0 pointing right and increasing clockwise on screen,
                // so a start of 270 with a sweep of 90 covers the top-right quarter.
                path.arcTo(new RectF(l, t, r, b), 270, 90);
                path.lineTo(rect.right - fixOffset, rect.bottom - cornerRadius - fixOffset);
                l = rect.right - cornerRadius;
                t = rect.bottom - cornerRadius;
                r = rect.right - fixOffset;
                b = rect.bottom - fixOffset;
                path.arcTo(new RectF(l, t, r, b), 0, 90);
                path.lineTo(rect.left + arrowWidth + cornerRadius + fixOffset, rect.bottom - fixOffset);
                l = rect.left + arrowWidth + fixOffset;
                t = rect.bottom - cornerRadius;
                r = rect.left + cornerRadius + arrowWidth;
                b = rect.bottom - fixOffset;
                path.arcTo(new RectF(l, t, r, b), 90, 90);
                // The outline goes from the lower base point to the tip at rect.left, then to the
                // upper base. Example with rect.left 0, arrowWidth 6, arrowPosition 10,
                // arrowHeight 12 and fixOffset 0: (6,22), then (0,16), then (6,10). An inset pulls
                // each base point in by fixOffset / 2 and moves the tip right by 2 * fixOffset.
                path.lineTo(rect.left + arrowWidth + fixOffset, arrowHeight + arrowPosition - fixOffset / 2.0f);
                path.lineTo(rect.left + fixOffset + fixOffset, arrowPosition + arrowHeight / 2.0f);
                path.lineTo(rect.left + arrowWidth + fixOffset, arrowPosition + fixOffset / 2.0f);
                path.lineTo(rect.left + arrowWidth + fixOffset, rect.top + cornerRadius + fixOffset);
                l = rect.left + arrowWidth + fixOffset;
                t = rect.top + fixOffset;
                r = rect.left + cornerRadius + arrowWidth;
                b = rect.top + cornerRadius;
                path.arcTo(new RectF(l, t, r, b), 180, 90);
                path.close();
                return;
            }
            case 1: { // top
                if (this.cornerRadius <= 0) {
                    this.buildTopArrowPath(this.rect, path, fixOffset);
                    return;
                }
                if (fixOffset > 0 && fixOffset > this.cornerRadius) {
                    this.buildTopArrowPath(this.rect, path, fixOffset);
                    return;
                }
                RectF rect = this.rect;
                // The body's top edge lies at rect.top + arrowHeight. It begins at the smaller of
                // arrowPosition and cornerRadius, so an arrow closer to the corner than the radius
                // starts the edge at the arrow.
                path.moveTo(rect.left + Math.min(arrowPosition, cornerRadius) + fixOffset, rect.top + arrowHeight + fixOffset);
                path.lineTo(rect.left + arrowPosition + fixOffset / 2, rect.top + arrowHeight + fixOffset);
                // The tip is centred on the base. Example: rect.left 0, rect.top 0, arrowPosition
                // 20, arrowWidth 16, arrowHeight 8 and fixOffset 0 give base (20,8), tip (28,0)
                // and base (36,8).
                path.lineTo(rect.left + arrowPosition + arrowWidth / 2, rect.top + fixOffset + fixOffset);
                path.lineTo(rect.left + arrowPosition + arrowWidth - fixOffset / 2, rect.top + arrowHeight + fixOffset);
                path.lineTo(rect.right - cornerRadius - fixOffset, rect.top + arrowHeight + fixOffset);
                float l = rect.right - cornerRadius;
                float t = rect.top + arrowHeight + fixOffset;
                float r = rect.right - fixOffset;
                float b = rect.top + cornerRadius + arrowHeight;
                path.arcTo(new RectF(l, t, r, b), 270, 90);
                path.lineTo(rect.right - fixOffset, rect.bottom - cornerRadius - fixOffset);
                l = rect.right - cornerRadius;
                t = rect.bottom - cornerRadius;
                r = rect.right - fixOffset;
                b = rect.bottom - fixOffset;
                path.arcTo(new RectF(l, t, r, b), 0, 90);
                path.lineTo(rect.left + cornerRadius + fixOffset, rect.bottom - fixOffset);
                l = rect.left + fixOffset;
                t = rect.bottom - cornerRadius;
                r = rect.left + cornerRadius;
                b = rect.bottom - fixOffset;

                path.arcTo(new RectF(l, t, r, b), 90, 90);
                // Up the left edge to the top-left arc, which starts arrowHeight below rect.top.
                path.lineTo(rect.left + fixOffset, rect.top + arrowHeight + cornerRadius + fixOffset);
                l = rect.left + fixOffset;
                t = rect.top + arrowHeight + fixOffset;
                r = rect.left + cornerRadius;
                b = rect.top + cornerRadius + arrowHeight;
                path.arcTo(new RectF(l, t, r, b), 180, 90);
                path.close();
                return;
            }
            case 2: { // right
                if (this.cornerRadius <= 0) {
                    this.buildRightArrowPath(this.rect, path, fixOffset);
                    return;
                }
                if (fixOffset > 0 && fixOffset > this.cornerRadius) {
                    this.buildRightArrowPath(this.rect, path, fixOffset);
                    return;
                }
                RectF rect = this.rect;
                path.moveTo(rect.left + cornerRadius + fixOffset, rect.top + fixOffset);
                // The body ends arrowWidth before the right edge, leaving that column for the
                // arrow.
                path.lineTo(rect.width() - cornerRadius - arrowWidth - fixOffset, rect.top + fixOffset);
                float l = rect.right - cornerRadius - arrowWidth;
                float t = rect.top + fixOffset;
                float r = rect.right - arrowWidth - fixOffset;
                float b = rect.top + cornerRadius;
                path.arcTo(new RectF(l, t, r, b), 270, 90);
                // Top base at y arrowPosition, tip at rect.right - 2 * fixOffset with y
                // arrowPosition + arrowHeight / 2, lower base at y arrowPosition + arrowHeight. As
                // in the left case, these y values do not include rect.top.
                path.lineTo(rect.right - arrowWidth - fixOffset, arrowPosition + fixOffset / 2);
                path.lineTo(rect.right - fixOffset - fixOffset, arrowPosition + arrowHeight / 2);
                path.lineTo(rect.right - arrowWidth - fixOffset, arrowPosition + arrowHeight - fixOffset / 2);
                path.lineTo(rect.right - arrowWidth - fixOffset, rect.bottom - cornerRadius - fixOffset);
                l = rect.right - cornerRadius - arrowWidth;
                t = rect.bottom - cornerRadius;
                r = rect.right - arrowWidth - fixOffset;
                b = rect.bottom - fixOffset;
                path.arcTo(new RectF(l, t, r, b), 0, 90);
                path.lineTo(rect.left + arrowWidth + fixOffset, rect.bottom - fixOffset);
                l = rect.left + fixOffset;
                t = rect.bottom - cornerRadius;
                r = rect.left + cornerRadius;
                b = rect.bottom - fixOffset;
                path.arcTo(new RectF(l, t, r, b), 90, 90);
                l = rect.left + fixOffset;
                t = rect.top + fixOffset;
                r = rect.left + cornerRadius;
                b = rect.top + cornerRadius;
                // There is no explicit line up the left side; arcTo draws it from the end of the
                // bottom-left arc to the start of this arc.
                path.arcTo(new RectF(l, t, r, b), 180, 90);
                path.close();
                return;
            }
            case 3: { // bottom
                if (this.cornerRadius <= 0) {
                    this.buildBottomArrowPath(this.rect, path, fixOffset);
                    return;
                }
                if (fixOffset > 0 && fixOffset > this.cornerRadius) {
                    this.buildBottomArrowPath(this.rect, path, fixOffset);
                    return;
                }
                RectF rect = this.rect;
                path.moveTo(rect.left + cornerRadius + fixOffset, rect.top + fixOffset);
                path.lineTo(rect.width() - cornerRadius - fixOffset, rect.top + fixOffset);
                float l = rect.right - cornerRadius;
                float t = rect.top + fixOffset;
                float r = rect.right - fixOffset;
                float b = rect.top + cornerRadius;
                path.arcTo(new RectF(l, t, r, b), 270, 90);
                // The right edge stops arrowHeight above rect.bottom, and the arrow hangs into
                // that strip.
                path.lineTo(rect.right - fixOffset, rect.bottom - arrowHeight - cornerRadius - fixOffset);
                l = rect.right - cornerRadius;
                t = rect.bottom - cornerRadius - arrowHeight;
                r = rect.right - fixOffset;
                b = rect.bottom - arrowHeight - fixOffset;
                path.arcTo(new RectF(l, t, r, b), 0, 90);
                // The arrow is drawn right to left. Its base is at x arrowPosition + arrowWidth,
                // its tip at arrowPosition + arrowWidth / 2 on y rect.bottom - 2 * fixOffset, and
                // its other base at arrowPosition, all measured from rect.left.
                path.lineTo(rect.left + arrowWidth + arrowPosition - fixOffset / 2, rect.bottom - arrowHeight - fixOffset);
                path.lineTo(rect.left + arrowPosition + arrowWidth / 2, rect.bottom - fixOffset - fixOffset);
                path.lineTo(rect.left + arrowPosition + fixOffset / 2, rect.bottom - arrowHeight - fixOffset);
                // Ends at the smaller of cornerRadius and arrowPosition, mirroring the start of
                // the top case.
                path.lineTo(rect.left + Math.min(cornerRadius, arrowPosition) + fixOffset, rect.bottom - arrowHeight - fixOffset);
                l = rect.left + fixOffset;
                t = rect.bottom - cornerRadius - arrowHeight;
                r = rect.left + cornerRadius;
                b = rect.bottom - arrowHeight - fixOffset;
                path.arcTo(new RectF(l, t, r, b), 90, 90);

                path.lineTo(rect.left + fixOffset, rect.top + cornerRadius + fixOffset);
                l = rect.left + fixOffset;
                t = rect.top + fixOffset;
                r = rect.left + cornerRadius;
                b = rect.top + cornerRadius;
                path.arcTo(new RectF(l, t, r, b), 180, 90);
                path.close();
                return;
            }
        }
    }

    /**
     * The square-corner forms place their edges and arrow points as buildPath does, with each arc
     * replaced by a sharp corner.
     */
    private void buildLeftArrowPath(RectF rect, Path path, float fixOffset) {
        path.moveTo(rect.left + arrowWidth + fixOffset, rect.top + fixOffset);
        path.lineTo(rect.width() - fixOffset, rect.top + fixOffset);
        path.lineTo(rect.right - fixOffset, rect.bottom - fixOffset);
        path.lineTo(rect.left + arrowWidth + fixOffset, rect.bottom - fixOffset);
        path.lineTo(rect.left + arrowWidth + fixOffset, arrowHeight + arrowPosition - fixOffset / 2.0f);
        path.lineTo(rect.left + fixOffset + fixOffset, arrowPosition + arrowHeight / 2.0f);
        path.lineTo(rect.left + arrowWidth + fixOffset, arrowPosition + fixOffset / 2.0f);
        path.lineTo(rect.left + arrowWidth + fixOffset, rect.top + fixOffset);
        path.close();
        return;
    }

    private void buildTopArrowPath(RectF rect, Path path, float fixOffset) {
        path.moveTo(rect.left + arrowPosition + fixOffset, rect.top + arrowHeight + fixOffset);
        path.lineTo(rect.left + arrowPosition + fixOffset / 2, rect.top + arrowHeight + fixOffset);
        path.lineTo(rect.left + arrowPosition + arrowWidth / 2, rect.top + fixOffset + fixOffset);
        path.lineTo(rect.left + arrowPosition + arrowWidth - fixOffset / 2, rect.top + arrowHeight + fixOffset);
        path.lineTo(rect.right - fixOffset, rect.top + arrowHeight + fixOffset);
        path.lineTo(rect.right - fixOffset, rect.bottom - fixOffset);
        path.lineTo(rect.left + fixOffset, rect.bottom - fixOffset);
        path.lineTo(rect.left + fixOffset, rect.top + arrowHeight + fixOffset);
        // Returns along the top edge to the starting point before close().
        path.lineTo(rect.left + arrowPosition + fixOffset, rect.top + arrowHeight + fixOffset);
        path.close();
        return;
    }

    private void buildRightArrowPath(RectF rect, Path path, float fixOffset) {
        path.moveTo(rect.left + fixOffset, rect.top + fixOffset);
        path.lineTo(rect.width() - arrowWidth - fixOffset, rect.top + fixOffset);
        path.lineTo(rect.right - arrowWidth - fixOffset, arrowPosition + fixOffset / 2);
        path.lineTo(rect.right - fixOffset - fixOffset, arrowPosition + arrowHeight / 2);
        path.lineTo(rect.right - arrowWidth - fixOffset, arrowPosition + arrowHeight - fixOffset / 2);
        path.lineTo(rect.right - arrowWidth - fixOffset, rect.bottom - fixOffset);
        path.lineTo(rect.left + fixOffset, rect.bottom - fixOffset);
        path.lineTo(rect.left + fixOffset, rect.top + fixOffset);
        path.close();
        return;
    }

    private void buildBottomArrowPath(RectF rect, Path path, float fixOffset) {
        path.moveTo(rect.left + fixOffset, rect.top + fixOffset);
        path.lineTo(rect.right - fixOffset, rect.top + fixOffset);
        path.lineTo(rect.right - fixOffset, rect.bottom - arrowHeight - fixOffset);
        path.lineTo(rect.left + arrowWidth + arrowPosition - fixOffset / 2, rect.bottom - arrowHeight - fixOffset);
        path.lineTo(rect.left + arrowPosition + arrowWidth / 2, rect.bottom - fixOffset - fixOffset);
        path.lineTo(rect.left + arrowPosition + fixOffset / 2, rect.bottom - arrowHeight - fixOffset);
        path.lineTo(rect.left + arrowPosition + fixOffset, rect.bottom - arrowHeight - fixOffset);
        path.lineTo(rect.left + fixOffset, rect.bottom - arrowHeight - fixOffset);
        path.lineTo(rect.left + fixOffset, rect.top + fixOffset);
        path.close();
        return;
    }
}
