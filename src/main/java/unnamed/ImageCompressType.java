/*
 * Enumerates image compression choices with integer codes; fromCode maps 0 and 1 to their
 * constants and any other code, such as 7 or -1, to IMAGE_COMPRESS_TYPE_UNKNOWN.
 */
package unnamed;

public enum ImageCompressType {
    IMAGE_COMPRESS_TYPE_UNKNOWN(-1),
    IMAGE_COMPRESS_TYPE_COMPRESS(0),
    IMAGE_COMPRESS_TYPE_ORIGINAL(1);

    public final int code;

    ImageCompressType(int code) {
        this.code = code;
    }

    public static ImageCompressType fromCode(int code) {
        switch (code) {
            case 0:
                return IMAGE_COMPRESS_TYPE_COMPRESS;
            case 1:
                return IMAGE_COMPRESS_TYPE_ORIGINAL;
            default:
                return IMAGE_COMPRESS_TYPE_UNKNOWN;
        }
    }
}
