package unnamed;

/** A storage volume the app can keep its data on, with its sizes as shown to the user. */
public final class StorageVolume {
    public static final class StorageType {
        public static final int INTERNAL = 1;
        public static final int EXTERNAL = 2;
    }

    public final int type;
    public final String path;
    public String totalSize;
    public String availableSize;
    public String usedSize;

    public StorageVolume(int type, String path) {
        this.type = type;
        this.path = path;
    }
}
