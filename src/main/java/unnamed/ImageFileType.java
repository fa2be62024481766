package unnamed;

/** The file type of an image, as the AIM SDK gives it (AIMMsgImageFileType). */
public enum ImageFileType {
    IMAGE_FILE_TYPE_UNKNOWN(-1), IMAGE_FILE_TYPE_WEBP(1), IMAGE_FILE_TYPE_PNG(2), IMAGE_FILE_TYPE_JPG(3), IMAGE_FILE_TYPE_GIF(4);

    public final int value;

    ImageFileType(int value) {
        this.value = value;
    }

    public static ImageFileType fromValue(int value) {
        for (ImageFileType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return IMAGE_FILE_TYPE_UNKNOWN;
    }
}
