/*
 * Groups a FrameLayout with the AmapAjxView currently in use and a name-keyed map of views that
 * keeps insertion order. A static helper reads the display's real metrics.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.valdevia.ajx3.views.AmapAjxView;

import java.util.LinkedHashMap;

public final class AjxViewContainer {
    public static AjxViewContainer instance;

    public FrameLayout container;
    public AmapAjxView currentView;
    public LinkedHashMap<String, AmapAjxView> viewsByName;

    public AjxViewContainer(FrameLayout container) {
        this.container = container;
        viewsByName = new LinkedHashMap<>();
    }

    /**
     * Fills metrics from the default display without subtracting system decorations. Returns null
     * instead of throwing when the window service or display lookup fails.
     */
    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        DisplayMetrics metrics = null;
        try {
            metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } catch (Exception e) {
            metrics = null;
        }
        return metrics;
    }
}
