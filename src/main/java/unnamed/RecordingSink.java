package unnamed;

/**
 * Sink that also gives the recording's result, which is null until stop has run.
 */
public interface RecordingSink extends AudioSink {
    FileRecordResult result();
}
