/*
 * Receives the outcome of the patch download started by PatchRequestCallback. On finish it may
 * report request metrics, clears the updater's current task, logs, and checks the file's MD5
 * against the expected one. On a match it records an install in progress in storage and applies
 * the patch with the activity held by the updater. On error it only reports metrics.
 */
package unnamed;

import android.content.Context;

import com.autonavi.common.filedownload.DownloadCallback;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.minimap.util.MD5Util;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PatchDownloadCallback implements DownloadCallback
{
    final String outputPath;
    final String md5;
    final String version;
    final TinkerPatchUpdater updater;

    PatchDownloadCallback(TinkerPatchUpdater tinkerPatchUpdater, String outputPath, String md5, String version)
    {
        this.updater = tinkerPatchUpdater;
        this.outputPath = outputPath;
        this.md5 = md5;
        this.version = version;
    }

    public final void onStart(long totalSize, Map<String, List<String>> headers, int statusCode)
    {

    }

    public final void onProgressUpdate(long downloaded, long total)
    {

    }

    public final void onFinish(HttpResponse response)
    {
        long fileSize = 0L;

        // Metrics are reported only when the net cloud type is 1. The task's md5 field holds the
        // output path, and its length field holds the start time in milliseconds; both are set in
        // PatchRequestCallback.
        if (NaviConfig.getInstance().getNetCloudType() == 1) {
            File file = new File(this.updater.currentTask.md5);

            try
            {
                NaviConfig.getInstance();
                fileSize = NaviConfig.getFileSize(file);
            } catch (Exception e) {
            }

            NaviConfig.getInstance().reportNetRequest("", response.getRequest().getUrl(), response.getRequest().getMethod(), this.updater.currentTask.length, System.currentTimeMillis(), response.getStatusCode(), fileSize);
        }

        // The task is cleared before verification, so after any finish resumeDownload has nothing
        // to restart.
        this.updater.currentTask = null;

        Map<String, String> map = new HashMap<>();
        map.put("action", "downloadPatch:downloadFinished:");
        AtonLogger.logEventMap("native", "tinker", map);


        String md5 = MD5Util.getFileMD5(this.outputPath);

        // A null digest or any mismatch stops here silently. contentEquals is an exact,
        // case-sensitive match.
        if (md5 == null || !this.md5.contentEquals(md5)) {
            return;
        }

        // Both flags are stored before applyPatch runs.
        this.updater.storage.putBoolean("SP_TINKER_UPDATE_INSTALLING", true);
        this.updater.storage.putString("SP_TINKER_TEMP_VERSION", this.version);

        map = new HashMap<>();
        map.put("action", "installPatch:startInstall >>>>>>>>>");
        AtonLogger.logEventMap("native", "tinker", map);

        // If the activity has been garbage-collected, get() returns null and null is passed on.
        TinkerPatchHelper.applyPatch((Context) updater.activityRef.get(), this.outputPath);
    }

    public final void onError(int errorCode, int statusCode)
    {

        // Here etag holds the URL and state holds the method. currentTask is left set, so
        // resumeDownload can resubmit the same request.
        if (NaviConfig.getInstance().getNetCloudType() == 1) {
            NaviConfig.getInstance().reportNetRequest("", this.updater.currentTask.etag, this.updater.currentTask.state, this.updater.currentTask.length, System.currentTimeMillis(), statusCode, 0L);
        }

    }
}
