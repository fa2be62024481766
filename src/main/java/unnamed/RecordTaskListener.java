package unnamed;

/**
 * AudioRecorder calls onStart and onResult from its record thread.
 */
public interface RecordTaskListener {
    void onStart();

    void onFinish();

    void onResult(RecordResult result);

    void onError(RecordException error);
}
