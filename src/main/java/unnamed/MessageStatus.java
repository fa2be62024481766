package unnamed;

/** The send status of a message, as the AIM SDK gives it (AIMMsgSendStatus). */
public enum MessageStatus {
    MESSAGE_STATUS_UNKNOWN(-1), MESSAGE_STATUS_SENT(0);

    public final int value;

    MessageStatus(int value) {
        this.value = value;
    }

    public static MessageStatus fromValue(int value) {
        for (MessageStatus v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return MESSAGE_STATUS_UNKNOWN;
    }
}
