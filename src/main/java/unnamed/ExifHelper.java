/*
 * Static helper that opens EXIF metadata for an image file path.
 */
package unnamed;

import android.media.ExifInterface;

import java.io.IOException;

final class ExifHelper {
    private ExifHelper() {}

    /**
     * A null path fails early with its own NullPointerException message; I/O failures propagate as
     * IOException.
     */
    public static ExifInterface openExif(String filePath) throws IOException {
        if (filePath == null) {
            throw new NullPointerException("filename should not be null");
        }
        return new ExifInterface(filePath);
    }

    private static final String TAG = ExifHelper.class.getSimpleName();
}
