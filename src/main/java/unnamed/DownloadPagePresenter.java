/*
 * onCreate sets up the page and, only for the "so" download type, starts the download on the app's
 * executor. The downloader's callbacks become progress texts that show posts to the main thread,
 * where the page's views may be touched. onDestroy cancels the download by its target path and
 * drops progress posts not yet run, so none reaches a destroyed page.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.autonavi.common.filedownload.DownloadCallback;
import com.autonavi.common.filedownload.DownloadRequest;
import com.autonavi.common.filedownload.FileDownloader;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.server.aos.serverkey;
import com.valdevia.ajx3.debugger.DownloadPage;
import com.valdevia.app.BaseMapApplication;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The debug download page's presenter: for "download_type" "so" it downloads the debuggable AJX engine
 * (libajx_v3.so, from the page's "url" or the app's host) into the app's files and shows the progress.
 */
public final class DownloadPagePresenter extends PagePresenter<DownloadPage> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private File target;

    public DownloadPagePresenter(DownloadPage page) {
        super(page);
    }

    @Override
    public void onCreate() {
        page.initViews();
        PageParams params = page.getPageParams();
        // Any other params leave the page with its views only and no download.
        if (params == null || !"so".equals(params.getValue("download_type"))) {
            return;
        }
        page.titleText.setText("JS调试引擎");
        // Without a "url" param the engine comes from the backend host's debug path.
        String url = params.getValue("url") != null ? params.getValue("url") : serverkey.getHostTravel() + "/ajx/debug/libajx_v3.so";
        target = new File(page.getContext().getFilesDir(), "libajx_v3.so");
        final DownloadRequest request = new DownloadRequest(target.getPath());
        request.setUrl(url);
        BaseMapApplication.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                FileDownloader.getInstance().download(request, new DownloadCallback() {
                    @Override
                    public void onStart(long contentLength, Map<String, List<String>> headers, int statusCode) {
                        show("下载中", 0);
                    }

                    @Override
                    public void onProgressUpdate(long downloaded, long total) {
                        // Percent of a known total, e.g. 512 of 2048 bytes gives 25; a total of 0
                        // or less shows 0.
                        show("下载中", total > 0 ? (int) (downloaded * 100 / total) : 0);
                    }

                    @Override
                    public void onFinish(HttpResponse response) {
                        // The text tells the user that JS debugging works only after a restart.
                        show("下载完成，重启后可以js调试", 100);
                    }

                    @Override
                    public void onError(int errorCode, int statusCode) {
                        show("下载失败", 0);
                    }
                });
            }
        });
    }

    private void show(final String message, final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                page.showProgress(message, progress);
            }
        });
    }

    @Override
    public void onDestroy() {
        // target is set only when a download started, so a page opened for another type cancels
        // nothing.
        if (target != null) {
            FileDownloader.getInstance().cancel(target.getPath());
        }
        handler.removeCallbacksAndMessages(null);
    }
}
