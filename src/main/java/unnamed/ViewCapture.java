/*
 * Renders a view into a bitmap at a fixed size given in dp, returning null when the view is null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.util.SnapshotUtil;

public final class ViewCapture {
  public static Bitmap captureView(final View view, final int width, final int height) {
    Bitmap snapShotByView = null;
    if (view != null) {
      final int widthPx = DimensionUtils.dipToPixel(width);
      final int heightPx = DimensionUtils.dipToPixel(height);
      // Measuring with EXACTLY and laying out at the origin forces the view to exactly the
      // requested pixel size before the snapshot, whatever its earlier layout was.
      view.measure(View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY));
      view.layout(0, 0, widthPx, heightPx);
      snapShotByView = SnapshotUtil.getSnapShotByView(view);
    }
    return snapShotByView;
  }
}
