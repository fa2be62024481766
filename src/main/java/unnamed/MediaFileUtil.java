package unnamed;

import com.autonavi.utils.io.FileUtil;

import java.io.File;

/** Where the IM media live (under the app's storage root) and their clean-up. */
public final class MediaFileUtil {
    public static String getRootPath() {
        return StorageDirs.getRootDir().getAbsolutePath();
    }

    public static boolean deleteFile(File file) {
        return FileUtil.deleteFile(file);
    }

    /** Deletes what the directory holds and keeps the directory. */
    public static void cleanDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtil.deleteFile(file);
            }
        }
    }
}
