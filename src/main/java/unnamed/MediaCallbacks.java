package unnamed;

/** Callbacks of the IM media transfers. */
public final class MediaCallbacks {
    public interface ProgressListener {
        void onProgress(long current, long total);
    }
}
