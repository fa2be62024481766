package unnamed;

public final class TextTask extends TaskBase {
    public String text;

    public TextTask(short type, String text) {
        this(type, text, (byte) 0);
    }

    private TextTask(short type, String text, byte flag) {
        // Kind 1 marks a text task. ListTask uses 2.
        kind = 1;
        timestamp = nextTimestamp();
        this.type = type;
        this.text = text;
        addListener(null);
    }
}
