/*
 * Mirrors the EXIF orientation tag values as an enum. Each constant holds the platform
 * ExifInterface code, and ORIENTATION_UNKNOWN holds -1 for codes outside the known set.
 */
package unnamed;

import android.media.ExifInterface;

public enum Orientation {
    ORIENTATION_UNKNOWN(-1),

    ORIENTATION_NORMAL(ExifInterface.ORIENTATION_NORMAL),

    ORIENTATION_FLIP_HORIZONTAL(ExifInterface.ORIENTATION_FLIP_HORIZONTAL),

    ORIENTATION_ROTATE_180(ExifInterface.ORIENTATION_ROTATE_180),

    ORIENTATION_FLIP_VERTICAL(ExifInterface.ORIENTATION_FLIP_VERTICAL),

    ORIENTATION_TRANSPOSE(ExifInterface.ORIENTATION_TRANSPOSE),

    ORIENTATION_ROTATE_90(ExifInterface.ORIENTATION_ROTATE_90),

    ORIENTATION_TRANSVERSE(ExifInterface.ORIENTATION_TRANSVERSE),

    ORIENTATION_ROTATE_270(ExifInterface.ORIENTATION_ROTATE_270);
    /**
     * The raw EXIF code, which is the same value fromValue accepts for this constant.
     */
    public final int value;

    Orientation(int value) {
        this.value = value;
    }

    /**
     * Maps an EXIF code back to its constant through a switch. Any other value, including
     * ExifInterface.ORIENTATION_UNDEFINED and -1 itself, returns ORIENTATION_UNKNOWN. For example,
     * ExifInterface.ORIENTATION_ROTATE_90 gives ORIENTATION_ROTATE_90.
     */
    public static Orientation fromValue(int value) {
        switch (value) {
            case ExifInterface.ORIENTATION_NORMAL:
                return ORIENTATION_NORMAL;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return ORIENTATION_FLIP_HORIZONTAL;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return ORIENTATION_ROTATE_180;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return ORIENTATION_FLIP_VERTICAL;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return ORIENTATION_TRANSPOSE;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return ORIENTATION_ROTATE_90;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return ORIENTATION_TRANSVERSE;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return ORIENTATION_ROTATE_270;
        }
        return ORIENTATION_UNKNOWN;
    }
}
