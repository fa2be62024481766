package unnamed;

/** A VApp that also starts outside the main process. */
public interface MainProcessModule {
}
