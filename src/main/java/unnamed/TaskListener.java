package unnamed;

/**
 * AudioFilePlayer reports completion as onProgress(1).
 */
public interface TaskListener {
    // 播放结束
    void onFinish();

    // 播放进度
    void onProgress(int progress);

    // 播放错误
    void onError(RecordException error);
}
