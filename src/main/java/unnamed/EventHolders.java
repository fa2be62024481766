/*
 * Static slots for three empty marker interfaces and a listener notified with a PageType; nothing
 * in this class assigns them.
 */
package unnamed;

public final class EventHolders {
    public static FirstTag firstTag;
    public static Listener listener;
    public static SecondTag secondTag;
    public static ThirdTag thirdTag;

    public interface FirstTag {
    }

    public interface SecondTag {
    }


    public interface ThirdTag {
    }

    public interface Listener {
        void onEvent(PageType type);
    }
}
