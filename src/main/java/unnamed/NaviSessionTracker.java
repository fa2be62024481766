package unnamed;

/** Marks the start of a new navigation session of an order (a new order state, the arrival); it keeps no state here. */
public final class NaviSessionTracker {
    public static void reset() {
    }
}
