package unnamed;

/** Who recalled a message, as the AIM SDK gives it (AIMMsgRecallType). */
public enum RecallType {
    RECALL_TYPE_UNKNOWN(-1), RECALL_TYPE_SENDER(0);

    public final int value;

    RecallType(int value) {
        this.value = value;
    }

    public static RecallType fromValue(int value) {
        for (RecallType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return RECALL_TYPE_UNKNOWN;
    }
}
