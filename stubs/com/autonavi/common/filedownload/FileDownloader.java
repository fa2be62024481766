// Stand-in for AutoNavi's file downloader: streams a GET answer into the output file; downloads can be cancelled by path.
package com.autonavi.common.filedownload;

import com.autonavi.core.network.inter.NetworkClient;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.core.network.inter.response.ResponseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();
    private final NetworkClient client = new NetworkClient();
    private final Map<String, DownloadRequest> running = new ConcurrentHashMap<>();

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    /** Cancels the running download to this output path, if any. */
    public void cancel(String outputPath) {
        DownloadRequest request = outputPath == null ? null : running.get(outputPath);
        if (request != null) request.cancel();
    }

    /** Runs the download on the calling thread; a failed or cancelled download leaves no file. */
    public void download(DownloadRequest request, DownloadCallback callback) {
        String path = request.getOutputPath();
        File out = new File(path);
        running.put(path, request);
        HttpURLConnection c = null;
        int status = -1;
        try {
            c = client.open(request);
            status = c.getResponseCode();
            if (status / 100 != 2) {
                callback.onError(ResponseException.HTTP_STATUS, status);
                return;
            }
            long total = c.getContentLengthLong();
            callback.onStart(total, NetworkClient.headersOf(c), status);
            File dir = out.getParentFile();
            if (dir != null) dir.mkdirs();
            long done = 0;
            try (InputStream in = c.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                    done += n;
                    callback.onProgressUpdate(done, total);
                }
            }
            if (request.isCancelled()) throw new IOException("cancelled");
            HttpResponse response = new HttpResponse();
            response.fill(request, status, NetworkClient.headersOf(c), null);
            callback.onFinish(response);
        } catch (IOException e) {
            out.delete();
            callback.onError(NetworkClient.errorCode(request, e), status);
        } finally {
            running.remove(path, request);
            if (c != null) c.disconnect();
        }
    }
}
