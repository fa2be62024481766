package unnamed;

/** A module interface held by NaviFlowTracker. */
public interface BaseModule {
}
