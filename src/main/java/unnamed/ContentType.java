package unnamed;

/** The kind of a message's content: its AIM value (AIMMsgContentType) and the name the pages see. */
public enum ContentType {
    CONTENT_TYPE_UNKNOWN(-1, "unknown"), CONTENT_TYPE_TEXT(1, "text"), CONTENT_TYPE_IMAGE(2, "image"),
    CONTENT_TYPE_AUDIO(3, "audio"), CONTENT_TYPE_GEO(5, "geo"), CONTENT_TYPE_CUSTOM(101, "custom");

    public final int value;
    public final String typeName;

    ContentType(int value, String typeName) {
        this.value = value;
        this.typeName = typeName;
    }
}
