package unnamed;

/** The status of a conversation, as the AIM SDK gives it (AIMConvStatus). */
public enum ConvStatus {
    CONV_STATUS_UNKNOWN(-1), CONV_STATUS_NORMAL(1), CONV_STATUS_KICKED(3);

    public final int value;

    ConvStatus(int value) {
        this.value = value;
    }

    public static ConvStatus fromValue(int value) {
        for (ConvStatus v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return CONV_STATUS_UNKNOWN;
    }
}
