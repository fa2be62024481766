/*
 * Handles the patch-query HTTP response. It logs the raw text, reads data.url, version and md5,
 * and requires at least 20 MB free in the data directory. It then builds an output path in the
 * activity's cache directory and stores a new DownloadTask on the updater. Finally it starts the
 * download with a PatchDownloadCallback that receives the expected md5 and version.
 */
package unnamed;

import android.os.Environment;

import com.autonavi.common.filedownload.DownloadRequest;
import com.autonavi.core.network.inter.HttpService;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PatchRequestCallback implements HttpClient.HttpCallback
{
    final TinkerPatchUpdater updater;

    public PatchRequestCallback(TinkerPatchUpdater updater)
    {
        this.updater = updater;
    }

    @Override
    public final void onResponse(int code, String info)
    {

        // The full response text is logged before the status code is checked.
        Map<String, String> map = new HashMap<>();
        map.put("action", "requestPatch:responseText:" + info);
        AtonLogger.logEventMap("native", "tinker", map);


        if (code != 200 || TextUtils.isEmpty(info)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(info).optJSONObject("data");
            if (jsonObject != null) {
                String url = jsonObject.optString("url");
                String version = jsonObject.optString("version");
                String md5 = jsonObject.optString("md5");
                // url and version must be non-empty and must not be the literal text "null"; md5
                // is not checked here.
                if (!(!TextUtils.isEmpty(url) && !url.equals("null") && !TextUtils.isEmpty(version) && !version.equals("null"))) {
                    return;
                }

                String extension = new String(TinkerPatchUpdater.apkExtensionChars);
                String name = new String(TinkerPatchUpdater.patchNameChars);
                Map<String, String> _map = new HashMap<>();
                // Free space is converted from bytes to whole MB. Example: 20,971,519 bytes gives
                // 19, which is below 20, so the download is aborted and an error is logged.
                _map.put("action", "downloadPatch:startDownload:" + Environment.getDataDirectory().getFreeSpace() / 1024 / 1024);

                if (Environment.getDataDirectory().getFreeSpace() / 1024 / 1024 < 20) {
                    _map.put("error", "no space:" + Environment.getDataDirectory().getFreeSpace() / 1024 / 1024);
                    AtonLogger.logEventMap("native", "tinker", _map);
                    return;
                }

                AtonLogger.logEventMap("native", "tinker", _map);

                // Builds the path <cacheDir>/<patch name>/<version>/<patch
                // name>_unsigned.<extension>, with the name and extension taken from the updater's
                // char arrays.
                String outputPath = updater.activityRef.get().getCacheDir() + "/" + name + "/" + version + "/" + name + "_unsigned." + extension;
                // This replaces any earlier task, and it is the task that PatchDownloadCallback
                // and resumeDownload read.
                updater.currentTask = new DownloadTask(url, outputPath);
                DownloadTask tasK = updater.currentTask;
                PatchDownloadCallback callback = new PatchDownloadCallback(updater, outputPath, md5, version);

                DownloadRequest request = new DownloadRequest(tasK.fileName);
                tasK.request = request;
                tasK.callback = callback;

                request.setOutputPath(tasK.fileName);
                String u = tasK.url;
                // A leading U+FEFF byte-order mark is removed before the URL is encoded.
                if (u.startsWith("\ufeff")) {
                    u = u.substring(1);
                }

                request.setUrl(DownloadTask.encodeUrl(u));
                // The task fields are reused to carry report data: length holds the start time,
                // etag the URL, state the method, and md5 the output path. PatchDownloadCallback
                // reads them in onFinish and onError.
                tasK.length = System.currentTimeMillis();

                tasK.etag = request.getUrl();
                tasK.state = request.getMethod();
                tasK.md5 = request.getOutputPath();

                HttpService.getInstance().download(request, callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
