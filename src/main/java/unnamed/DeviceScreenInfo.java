package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels (the "dif" of a request when no location is known). */
public final class DeviceScreenInfo {
    public final int width;
    public final int height;

    private DeviceScreenInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static DeviceScreenInfo from(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new DeviceScreenInfo(dm.widthPixels, dm.heightPixels);
    }
}
