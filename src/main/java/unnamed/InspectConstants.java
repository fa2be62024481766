package unnamed;

/** Names the AJX inspector's log uses. */
public final class InspectConstants {
    /** The key under which the debug panel logs the text typed into it. */
    public static final String KEY = "inspect_key";

    private InspectConstants() {
    }
}
