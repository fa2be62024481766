/*
 * Receives progress, the local file path, or the failure of one audio load.
 */
package unnamed;

public interface AudioLoadCallback {
    void onProgress(long current, long total);

    void onSuccess(String localPath);

    void onError(IMException e);
}
