package unnamed;

/** The parser a page keeps for the intent that opened it (IntentData, BasePage). */
public interface IntentParser {
}
