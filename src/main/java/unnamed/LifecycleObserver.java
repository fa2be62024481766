package unnamed;

/** Told of each lifecycle event of its owner. */
public interface LifecycleObserver {
    void onStateChanged(LifecycleOwner owner, Lifecycle.Event event);
}
