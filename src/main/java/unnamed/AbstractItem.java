package unnamed;

/** A named item that can be switched off (NamedItem). */
public abstract class AbstractItem {
    public abstract String getName();

    public abstract boolean isEnabled();
}
