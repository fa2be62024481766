package unnamed;

/** An action scheduled to run later (TransitionRunner). */
public interface Callback2 {
    /**
     * Called when the scheduled action is due to run.
     */
    void schedule();
}
