/*
 * Progress events of a task: start, progress values, completion and failure.
 */
package unnamed;

/**
 * 进度回调
 */
public interface ProgressCallback {

    /**
     * 设置进度
     */
    void onProgress(int progress);

    void onStart();

    void onComplete();

    void onFailure();

}
