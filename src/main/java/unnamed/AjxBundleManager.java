package unnamed;

import com.autonavi.amap.app.AMapAppGlobal;

import java.io.File;

/** The AJX bundles kept on the device. */
public final class AjxBundleManager {
    private AjxBundleManager() {
    }

    /** Removes the bundle directory when it does not hold a valid set of bundles (BitmapLoader.isBundleDirValid). */
    public static void check() {
        File dir = new File(AMapAppGlobal.getApplication().getFilesDir(), FeatureFlags.getBundleDirName());
        if (dir.exists() && !BitmapLoader.isBundleDirValid(dir.getPath())) {
            delete(dir);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
