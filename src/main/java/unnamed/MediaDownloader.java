/*
 * Downloads media files through the session's media service, blocking the calling thread until the
 * service reports success or failure or 30 seconds pass. Files are written under media/tmp in the
 * media root, a folder set up when the single instance is first built. downloadFile turns each
 * failure into an IMException with a code. The asynchronous result reaches the waiting thread
 * through a MediaDownloadListener and its latch.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMDownloadFileListener;
import com.alibaba.android.ark.AIMDownloadFileParam;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMediaService;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MediaDownloader {

    private static volatile MediaDownloader instance;
    private String tmpDir;
    private IMSessionState dataService;

    public static MediaDownloader getInstance() {
        if (instance == null) {
            synchronized(MediaDownloader.class) {
                if (instance == null) {
                    instance = new MediaDownloader();
                }
            }
        }

        return instance;
    }

    /**
     * Prepares media/tmp: creates it, replaces a plain file of that name with a folder, or hands
     * an existing folder to MediaFileUtil.cleanDirectory.
     */
    private MediaDownloader() {
        this.tmpDir = MediaFileUtil.getRootPath() + File.separator + "media" + File.separator + "tmp";
        File tmpFile = new File(this.tmpDir);
        if (!tmpFile.exists()) {
            tmpFile.mkdirs();
        } else if (tmpFile.isFile()) {
            tmpFile.delete();
            tmpFile.mkdirs();
        } else if (tmpFile.isDirectory()) {
            MediaFileUtil.cleanDirectory(tmpFile);
        }

        this.dataService = IMService.getInstance().imState;
    }

    /**
     * Returns the path the service reports on success. Errors are -2 for an empty url or mediaId,
     * -4 with no media service, -7 on timeout, -8 when interrupted, the service's own error on
     * failure, and -1 when success came with no path.
     */
    public final String downloadFile(String url, String mediaId, DownloadFileListener.ProgressListener progressCallback) throws IMException {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mediaId)) {
            // A null media service is reported as not logged in.
            AIMMediaService downloader = this.dataService.mediaService;
            if (downloader == null) {
                IMException ex = new IMException(-4, String.format("%s, you are not login.", "download file fail"));
                ImLogger.log("IMMediaLoader", ex.toString(), "e");
                throw ex;
            } else {
                // The target is tmpDir/mediaId, e.g. mediaId "m1" gives <root>/media/tmp/m1.
                String outputFile = this.tmpDir + File.separator + mediaId;
                AIMDownloadFileParam param = new AIMDownloadFileParam();
                param.downloadUrl = url;
                param.path = outputFile;
                MediaDownloadListener fileListener = new MediaDownloadListener(param.downloadUrl, progressCallback);
                // DownloadFile does not block; this thread waits on the listener's latch instead.
                downloader.DownloadFile(param, fileListener);

                try {
                    try {
                        // Waits up to 30 seconds; a timeout records error -7 so the shared throw
                        // below uses it.
                        boolean await = fileListener.latch.await(30, TimeUnit.SECONDS);
                        if (!await) {
                            fileListener.error = new IMException(-7, "download time out, url: " + fileListener.url);
                            throw fileListener.error;
                        }
                    } catch (InterruptedException e) {
                        fileListener.error = new IMException(-8, "download thread interrupted, url: " + fileListener.url);
                        throw fileListener.error;
                    }

                    String resultPath = fileListener.succeeded ? fileListener.resultPath : null;
                    if (!TextUtils.isEmpty(resultPath)) {
                        return resultPath;
                    }
                } catch (IMException e) {
                    ImLogger.log("IMMediaLoader", e.toString(), "e");
                }

                // Reached when success came without a path, so no error was recorded.
                if (fileListener.error == null) {
                    fileListener.error = new IMException(-1, "unknown error.");
                }

                throw fileListener.error;
            }
        } else {
            IMException ex = new IMException(-2, "url and media id can not be null.");
            ImLogger.log("IMMediaLoader", ex.toString(), "e");
            throw ex;
        }
    }

    /**
     * Carries one download's result from the service's callback to the waiting caller: OnSuccess
     * or OnFailure sets the fields, then counts the latch down. The fields are volatile, and the
     * count-down also makes them visible to the thread returning from await.
     */
    final static class MediaDownloadListener extends AIMDownloadFileListener {
        CountDownLatch latch = new CountDownLatch(1);
        String url;
        private DownloadFileListener.ProgressListener progressCallback;
        volatile String resultPath;
        volatile boolean succeeded;
        volatile IMException error;

        MediaDownloadListener (String url, DownloadFileListener.ProgressListener progressCallback) {
            this.url = url;
            this.progressCallback = progressCallback;
        }

        public final void OnCreate(String taskId) {
        }

        public final void OnStart() {
        }

        /**
         * Forwarded on whichever thread the service calls it from; AudioLoadTask moves it to the
         * main thread.
         */
        public final void OnProgress(long current, long total) {
            if (progressCallback != null) {
                progressCallback.onProgress(current, total);
            }
        }

        public final void OnSuccess(String path) {
            succeeded = true;
            resultPath = path;
            latch.countDown();
        }

        /**
         * The error is set before countDown so the woken caller finds it.
         */
        public final void OnFailure(AIMError aimError) {
            error = new IMException(aimError);
            latch.countDown();
            ImLogger.log("IMMediaLoader", error.toString(), "e");
        }
    }

}
