package unnamed;

import android.content.Context;

import com.autonavi.amap.app.AMapAppGlobal;

import java.io.File;

/** The app's own storage root: its external files directory, or its internal one when there is none. */
public final class StorageDirs {
    public static File getRootDir() {
        Context context = AMapAppGlobal.getApplication();
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
