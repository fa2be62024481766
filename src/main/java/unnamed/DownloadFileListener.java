package unnamed;

import com.alibaba.android.ark.AIMDownloadFileListener;

@SuppressWarnings("WeakerAccess")
public abstract class DownloadFileListener extends AIMDownloadFileListener {
    public interface ProgressListener {
        void onProgress(long transferredBytes, long totalBytes);
    }

}
