package unnamed;

/** The page's share callback that ShareCallbackRegistry tells of each channel's result (onProgress(type, result)). */
public abstract class ShareStatusCallback extends ShareCallback {
}
