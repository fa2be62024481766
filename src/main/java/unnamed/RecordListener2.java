package unnamed;

/** Told when MediaHub's voice stream stops. */
public interface RecordListener2 {
    void onStop();
}
