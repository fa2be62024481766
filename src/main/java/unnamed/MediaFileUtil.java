package unnamed;

import com.autonavi.amap.app.AMapAppGlobal;

import java.io.File;

/** The IM media files: their root (im/ in the app's files) and their removal. */
public final class MediaFileUtil {
    public static String getRootPath() {
        return new File(AMapAppGlobal.getApplication().getFilesDir(), "im").getPath();
    }

    /** Empties the directory; the directory itself stays. */
    public static void cleanDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    cleanDirectory(f);
                }
                f.delete();
            }
        }
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
