package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.ajx3.util.DimensionUtils;

/** Map icons from the app's drawables. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The width in pixels of an order's route line: 12 dp. */
    public static int getRouteLineWidth(Context context) {
        return Math.round(12 * context.getResources().getDisplayMetrics().density);
    }

    /** The drawable drawn at width x height dp. */
    public static Bitmap decodeScaled(int resId, int width, int height) {
        Drawable drawable = AMapAppGlobal.getApplication().getResources().getDrawable(resId, null);
        Bitmap bitmap = Bitmap.createBitmap(DimensionUtils.dipToPixel(width), DimensionUtils.dipToPixel(height), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
