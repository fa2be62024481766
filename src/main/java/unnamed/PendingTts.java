package unnamed;

/**
 * An edit of a coming navigation prompt (DriverOrderNavigator.applyPendingTts): type 0 replaces the first text with
 * the replacement; type 1 puts the replacement before, type 2 after, the prompt whose count is matchIndex.
 */
public final class PendingTts {
    public int type;
    public int matchIndex;
    public String text;
    public String replacement;
}
