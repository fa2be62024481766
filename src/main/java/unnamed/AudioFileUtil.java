/*
 * Finds and maintains the folder for recorded audio at audio/record under the storage root. If a
 * plain file holds either folder's name, it is replaced by a directory. getFilePath joins a file
 * name onto that folder, and cleanExpiredFiles deletes entries whose last-modified time is more
 * than 30 days old.
 */
package unnamed;

import java.io.File;

/**
 * audio record file call
 */
public final class AudioFileUtil {

    private static File getRecordDir() {
        File rootDir = StorageDirs.getRootDir();
        File file = new File(rootDir, "audio");
        if (file.exists()) {
            // A plain file with this name would block the directory, so it is deleted before
            // mkdirs runs.
            if (file.isFile()) {
                file.delete();
                file.mkdirs();
            }
        } else {
            file.mkdirs();
        }

        File dir = new File(file, "record");
        if (dir.exists()) {
            if (dir.isFile()) {
                dir.delete();
                dir.mkdirs();
            }
        } else {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getFilePath(String fileName) {
        return getRecordDir().getAbsolutePath() + File.separator + fileName;
    }

    public static void cleanExpiredFiles() {
        File dir = getRecordDir();
        if (dir.exists() && !dir.isFile()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                long now = System.currentTimeMillis();
                // 30*24*60*60 is computed as the int 2,592,000, and the trailing L makes the final
                // product the long 2,592,000,000, which is above the int maximum.
                long u30 = 30 * 24 * 60 * 60 * 1000L;//30 days in millis
                for (File file : files) {
                    if (!file.exists()) {
                        continue;
                    }
                    long lastModified = file.lastModified();
                    // Example: if now is day 40, the cutoff is day 10, so a file last modified on
                    // day 9 is deleted.
                    if (lastModified < now - u30) {
                        file.delete();
                    }
                }
            }
        }
    }
}
