package unnamed;

public enum ConversationType {
    CONV_TYPE_UNKNOW(-1),
    CONV_TYPE_SINGLE(1),
    CONV_TYPE_GROUP(2);

    private int value;

    ConversationType(int value) {
        this.value = value;
    }
}
