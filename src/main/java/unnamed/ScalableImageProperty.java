/*
 * Adds two things to the inherited image handling for an AjxScaleImg: a scale-type style and a
 * "scalable" attribute that turns pinch scaling on or off. Every other style and attribute goes to
 * ImageProperty. The inherited draw hooks are overridden to do nothing, so the picture helper's
 * drawing work runs only when dispatchBeforeDraw and dispatchAfterDraw are called.
 */
package unnamed;

import android.graphics.Canvas;
import android.support.ajx3.annotation.NonNull;
import android.widget.ImageView;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.StringUtils;
import com.autonavi.minimap.ajx3.widget.property.ImageProperty;
import com.valdevia.ajx3.views.AjxScaleImg;

public final class ScalableImageProperty extends ImageProperty {
    public ScalableImageProperty(@NonNull AjxScaleImg view, @NonNull IAjxContext context) {
        super(view, context);
    }


    @Override
    protected final void updateStyle(int type, Object value, boolean immediate) {
        switch (type) {
            // scale type style
            case 1056964680:
                // Non-Integer values are ignored. An integer matching none of the four codes keeps
                // the current scale type, but the picture helper is still told the source changed.
                if (value instanceof Integer) {
                    int scaleType = (Integer) value;
                    if (1056964747 == scaleType) {
                        mView.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else if (1056964745 == scaleType) {
                        mView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (1056964746 == scaleType) {
                        mView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else if (1056964748 == scaleType) {
                        mView.setScaleType(ImageView.ScaleType.CENTER);
                    }

                    mPictureHelper.notifySrcChange();
                }
                break;
            default:
                super.updateStyle(type, value, immediate);
                break;
        }
    }

    @Override
    protected final void updateAttribute(String key, Object value) {
        switch (key) {
            case "scalable":
                // The value must be a String for this cast. Any text that parses as false disables
                // scaling and also resets the view's current scale.
                if (StringUtils.parseBoolean((String) value)) {
                    ((AjxScaleImg) mView).enableScale();
                } else {
                    ((AjxScaleImg) mView).disableScale();
                    ((AjxScaleImg) mView).reset();
                }
                break;
            default:
                super.updateAttribute(key, value);
                break;
        }
    }

    /**
     * Left empty so the generic draw path does nothing here. The helper is reached only through
     * the dispatch methods below.
     */
    @Override
    public final void beforeDraw(Canvas canvas) {
    }

    @Override
    public final void afterDraw(Canvas canvas) {
    }

    public final void dispatchBeforeDraw(Canvas canvas) {
        mPictureHelper.beforeDraw(canvas);
    }

    public final void dispatchAfterDraw(Canvas canvas) {
        mPictureHelper.afterDraw(canvas);
    }
}
