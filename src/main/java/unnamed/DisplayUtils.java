/*
 * Converts dp to pixels and sums per-character text widths.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;

public final class DisplayUtils {

    public static int dipToPx(Context context, int dip) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: density 1.5 with 3 dip gives 4.5 +
        // 0.5, which is 5.
        return (int) (density * ((float) dip) + 0.5f);
    }

    /**
     * Returns 0 for null or empty strings. Otherwise it rounds each glyph width up before summing,
     * e.g. widths 3.2 and 4.0 give 4 + 4 = 8.
     */
    public static int measureText(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
}
