/*
 * Answers size requests for named native widgets as a two-element {width, height} array in
 * standard units. Each fixed size is given in dip, converted to pixels and then to standard units.
 * Names it does not know get {0, 0}.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.ajx3.widget.AjxViewSizeProvider;

public class ViewSizeProvider implements AjxViewSizeProvider.IAjxViewSizeProvider {
    private Context context;

    private static ViewSizeProvider instance;
    /**
     * Uses double-checked locking. The context from the first call is kept, and contexts passed in
     * later calls are ignored.
     */
    public static ViewSizeProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (ViewSizeProvider.class) {
                if (instance == null) {
                    instance = new ViewSizeProvider(context);
                }
            }
        }
        return instance;
    }

    private ViewSizeProvider(Context context) {
        this.context = context;
    }

    @Override
    public float[] requestViewSize(@NonNull String name, String subname) {
        float size[] = new float[]{
                0f, 0f
        };
        switch (name) {
            case "loading":
                int width = 0;
                int height = 0;
                // A null or empty subname falls back to 36 by 36 dip.
                if (subname == null || "".equals(subname)) {
                    width = 36;
                    height = 36;
                } else {
                    // An unmatched subname leaves width and height at 0, which skips the
                    // conversion below, so the result stays {0, 0}.
                    switch (subname) {
                        case "a":
                            width = 72;
                            height = 100;
                            break;
                        case "b":
                            width = 25;
                            height = 25;
                            break;
                        case "c":
                            width = 36;
                            height = 36;
                            break;
                        case "c2":
                            width = 36;
                            height = 36;
                            break;
                        case "d":
                            width = 164;
                            height = 56;
                            break;
                        case "e":
                            width = 16;
                            height = 16;
                            break;
                        case "f":
                            width = 36;
                            height = 36;
                            break;
                    }
                }
                // For example, subname "d" gives 164 by 56 dip, and each side passes separately
                // through dipToPixel and then pixelToStandardUnit.
                if (width != 0 && height != 0) {
                    size = new float[]{
                            DimensionUtils.pixelToStandardUnit(DimensionUtils.dipToPixel(width)),
                            DimensionUtils.pixelToStandardUnit(DimensionUtils.dipToPixel(height))
                    };
                }
                break;
            case "navbar":
                // Width is the full screen width in pixels and height is a 48 dip bar, both
                // converted to standard units.
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                float w = DimensionUtils.pixelToStandardUnit(screenWidth);
                float h = DimensionUtils.pixelToStandardUnit(DimensionUtils.dipToPixel(48.0F));
                if (ImmersiveStatusBarUtil.isDeviceSupportImmersive()) {
                    // The status bar height is added directly to h only on devices that support an
                    // immersive status bar.
                    h += ImmersiveStatusBarUtil.getStatusBarHeight(context);
                }
                size = new float[]{
                        w, h
                };
                break;
            // Both names share one 51 by 31 dip size.
            case "switch":
            case "switchx":
                size = new float[]{
                        DimensionUtils.pixelToStandardUnit(DimensionUtils.dipToPixel(51.0F)),
                        DimensionUtils.pixelToStandardUnit(DimensionUtils.dipToPixel(31.0F))
                };
                break;
            default:
        }
        return size;
    }
}
