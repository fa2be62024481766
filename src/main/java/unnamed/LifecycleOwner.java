package unnamed;

/** What a lifecycle belongs to; handed to each observer with the event. */
public interface LifecycleOwner {
}
