/*
 * Fetches the open-screen ad configuration, stores or clears it through SplashAdCache, and
 * downloads each ad's image and background into an external-storage cache directory, naming each
 * file by its MD5. requestSplash posts to the server; on a code-1 reply with data it parses and
 * saves the data, then passes it to applySplashConfig, which gathers cached files that still exist
 * and calls prepareDownload per resource. prepareDownload skips files already present or in flight
 * and downloads the rest to a ".tmp" file. DownloadListener then renames and verifies each file
 * before recording it with SplashCacheManager.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.filedownload.DownloadCallback;
import com.autonavi.common.filedownload.DownloadRequest;
import com.autonavi.core.network.inter.HttpService;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.server.aos.serverkey;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class SplashAdManager {
    /**
     * Relative to the external storage root; the constructor resolves splashDir against that root
     * to set cacheDir.
     */
    public static final String splashDir = "/" + serverkey.getSdRoot()+ "/splash";
    public static final String splashPcDir = "/" + serverkey.getSdRoot() + "/splashpc";
    /**
     * Volatile so that the double-checked lock in getInstance sees a fully built instance.
     */
    private static volatile SplashAdManager instance = null;
    private static final Object instanceLock = new Object();
    /**
     * Static and set by the constructor. It is null when no external storage path exists, and then
     * applySplashConfig does nothing.
     */
    public static String cacheDir;
    private static String firstInfoPrefsKey = "SP_AD_FIRST_INFO";
    private static String firstPrefsKey = "SP_AD_FIRST";
    /**
     * Temp-file paths of downloads in progress. A path is added before each download starts and
     * removed on finish or error, so one resource is never fetched twice at once.
     */
    private HashSet<String> downloadingPaths = new HashSet<>();
    public boolean forceRefresh = false;
    /**
     * Details of the latest download started, shared by every listener. Each prepareDownload call
     * overwrites them, and onError and onFinish read whatever they hold at that moment.
     */
    long requestStartMillis;
    String requestUrl;
    int requestMethod;

    private SplashAdManager(Context context) {
        String externalStoragePath = StorageUtils.getExternalStoragePath(context);
        // Creates the splash directory if it is missing; cacheDir is set to its path whether or
        // not mkdirs succeeds.
        if (externalStoragePath != null) {
            File splashCacheDir = new File(externalStoragePath, splashDir);
            if (!splashCacheDir.exists()) {
                splashCacheDir.mkdirs();
            }
            cacheDir = splashCacheDir.getAbsolutePath();
        } else {
            cacheDir = null;
        }
    }

    /**
     * The method is synchronized and also locks instanceLock. The first caller's context builds
     * the instance, and later contexts are ignored.
     */
    public static synchronized SplashAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new SplashAdManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * force can only set forceRefresh to true; passing false leaves an earlier true in place.
     */
    public final void requestSplash(boolean force) {
        if (force) {
            forceRefresh = true;
        }
        String url = FeatureFlags.getApiHost() + "/api/v1/ops/res/getOpenScreenV2";
        HashMap<String, Object> params = new HashMap<>();
        // "channel" and "_yy_eid" go to post as its ignore list; the params map itself is sent
        // empty.
        ArrayList<String> ignoreKeys = new ArrayList<>();
        ignoreKeys.add("channel");
        ignoreKeys.add("_yy_eid");
        new HttpClient(AMapAppGlobal.getApplication()).post(url, params, ignoreKeys, false, new HttpClient.HttpCallback() {
            @Override
            public final void onResponse(int statusCode, String responseBody) {
                SplashAdInfo adInfo = null;
                // Only a 200 status with a non-empty body is read. Any parse exception is
                // swallowed, which leaves the stored data unchanged.
                if (statusCode == 200 && !TextUtils.isEmpty(responseBody)) {
                    try {
                        JSONObject responseJson = new JSONObject(responseBody);
                        int code = responseJson.optInt("code");
                        // A code other than 1 leaves the stored data alone. Code 1 with missing or
                        // "null" data clears it.
                        if (code == 1) {
                            String adData = responseJson.optString("data");
                            if (!"null".equals(adData) && !TextUtils.isEmpty(adData)) {
                                if (AMapAppGlobal.getApplication() != null && !TextUtils.isEmpty(adData)) {
                                    // The stored data is replaced only when parsing gives a
                                    // non-null ad list. Otherwise it is cleared and adInfo stays
                                    // null, so applySplashConfig does nothing. If the application
                                    // is null, the data is neither saved nor cleared.
                                    SplashAdInfo parsed = SplashAdCache.parseAdInfo(adData);
                                    if (parsed == null) {
                                        SplashAdCache.clearSplashData();
                                    } else if (parsed.ads == null) {
                                        SplashAdCache.clearSplashData();
                                    } else {
                                        SplashAdCache.saveSplashData(adData);
                                        adInfo = parsed;
                                    }
                                }
                                applySplashConfig(adInfo);
                            } else {
                                SplashAdCache.clearSplashData();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Runs only when there is both a cache directory and parsed info. For each ad, the resource
     * URL and the background URL are passed on only when the URL and its MD5 are both non-empty.
     * An exception on one ad is printed, and the loop moves on to the next ad.
     */
    public final void applySplashConfig(SplashAdInfo adInfo) {
        if (cacheDir != null && adInfo != null) {
            ArrayList<CacheEntry> cacheList = SplashAdCache.loadCachedFiles();
            ArrayList<String> existingFiles = null;
            // existingFiles holds the saved cache paths whose files still exist. It stays null
            // when the saved list is null or empty, and prepareDownload treats null as nothing
            // cached.
            if (cacheList != null && cacheList.size() > 0) {
                existingFiles = new ArrayList<>();
                for (CacheEntry entry : cacheList) {
                    if (new File(entry.filePath).exists()) {
                        existingFiles.add(entry.filePath);
                    }
                }
            }
            List<AdItem> ads = adInfo.ads;
            new ArrayList<>();
            ads.size();
            for (AdItem ad : ads) {
                try {
                    if (!TextUtils.isEmpty(ad.resUrl) && !TextUtils.isEmpty(ad.resMd5)) {
                        prepareDownload(existingFiles, ad.resUrl, ad.resMd5);
                    }
                    if (!TextUtils.isEmpty(ad.bgUrl) && !TextUtils.isEmpty(ad.bgMd5)) {
                        prepareDownload(existingFiles, ad.bgUrl, ad.bgMd5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Files are named by the expected MD5: md5 "ab12" downloads to "ab12.tmp" and ends up as
     * "ab12" in cacheDir.
     */
    private void prepareDownload(ArrayList<String> existingFiles, String url, String md5) {
        File tempFile = new File(cacheDir, md5 + ".tmp");
        File finalFile = new File(cacheDir, md5);
        String tempPath = tempFile.getAbsolutePath();
        String finalPath = finalFile.getAbsolutePath();
        boolean isExist = existingFiles != null && existingFiles.contains(finalPath);
        boolean isDownloading = downloadingPaths != null && downloadingPaths.contains(tempPath);
        // Returns early for a resource that is in the cache list with an existing file, or one
        // already downloading.
        if (isExist || isDownloading) {
            return;
        }
        // A file on disk that is missing from the cache list is kept and recorded if its computed
        // MD5 matches. A file with a different MD5 is deleted and downloaded again.
        if (finalFile.exists()) {
            String fileMd5 = SplashAdCache.computeMd5(finalFile);
            new StringBuilder("checkBeforeDownload exist file md5:").append(fileMd5).append(" md5:").append(md5);
            if (fileMd5.equals(md5)) {
                SplashCacheManager.saveCacheEntry(md5, finalFile.getAbsolutePath());
                return;
            } else {
                finalFile.delete();
            }
        }
        if (tempFile.exists()) {
            tempFile.delete();
        }
        // The path is marked before download is called, so a second call for the same MD5 returns
        // at the check above.
        downloadingPaths.add(tempPath);
        DownloadRequest request = new DownloadRequest(tempPath);
        request.setUrl(url);
        HttpService.getInstance().cancel(request);
        requestStartMillis = System.currentTimeMillis();
        requestUrl = request.getUrl();
        requestMethod = request.getMethod();
        HttpService.getInstance().download(request, new DownloadListener(tempPath, finalPath, md5));
    }

    /**
     * Callback for one download. It holds the temp path, the final path and the expected MD5, and
     * uses the outer manager's in-flight set and timing fields.
     */
    final class DownloadListener implements DownloadCallback {
        String tempPath;
        String finalPath;
        String md5;

        public DownloadListener(String tempPath, String finalPath, String md5) {
            this.tempPath = tempPath;
            this.finalPath = finalPath;
            this.md5 = md5;
        }

        @Override
        public final void onStart(long l, Map<String, List<String>> h, int t) {
        }

        @Override
        public final void onProgressUpdate(long l, long r) {
        }

        @Override
        public final void onFinish(HttpResponse httpResponse) {
            // The in-flight mark is cleared first, whatever the outcome, so a later
            // applySplashConfig can try this resource again.
            downloadingPaths.remove(tempPath);
            File tempFile = new File(tempPath);
            if (tempFile.exists()) {
                File finalFile = new File(finalPath);
                // The temp file replaces any existing final file. The cache entry is saved only
                // when the renamed file's MD5 equals the expected one. A mismatched file stays on
                // disk unrecorded, and the next prepareDownload check deletes it.
                if (!tempFile.getAbsolutePath().equals(finalPath)) {
                    if (finalFile.exists()) {
                        finalFile.delete();
                    }
                    tempFile.renameTo(finalFile);
                }
                if (finalFile.exists()) {
                    String fileMd5 = SplashAdCache.computeMd5(finalFile);
                    if (md5.equals(fileMd5)) {
                        SplashCacheManager.saveCacheEntry(fileMd5, finalFile.getAbsolutePath());
                    }
                }
            }
            // When the net cloud type is 1, this reports URL, method, start and end times, HTTP
            // status and downloaded size; the size stays 0 if measuring it throws.
            if (NaviConfig.getInstance().getNetCloudType() == 1) {
                File finalFile = new File(finalPath);
                long size = 0;
                try {
                    NaviConfig.getInstance();
                    size = NaviConfig.getFileSize(finalFile);
                } catch (Exception e) {
                }
                String requestUrl = httpResponse.getRequest().getUrl();
                int requestMethod = httpResponse.getRequest().getMethod();
                long start = requestStartMillis;
                long end = System.currentTimeMillis();
                int errorCode = httpResponse.getStatusCode();
                NaviConfig.getInstance().reportNetRequest("", requestUrl, requestMethod, start, end, errorCode, size);
            }
        }

        @Override
        public final void onError(int errorType, int code) {
            // Clears the in-flight mark. Under the same condition as onFinish, it reports the
            // error code with size 0, using the outer fields' URL, method and start time.
            downloadingPaths.remove(tempPath);
            if (NaviConfig.getInstance().getNetCloudType() == 1) {
                NaviConfig.getInstance().reportNetRequest("", requestUrl, requestMethod, requestStartMillis, System.currentTimeMillis(), code, 0L);
            }
        }
    }
}
