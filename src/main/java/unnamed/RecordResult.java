package unnamed;

/**
 * Outcome of one recording: file path, duration and stop reason.
 */
public interface RecordResult {
    String getPath();

    long getDuration();

    int getStopReason();
}
