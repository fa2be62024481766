/*
 * Fetches an image URL with a synchronous GET and returns the body stream with its length and
 * status. On failure it logs a miss carrying the HTTP status and error code, then returns null.
 */
package unnamed;

import android.net.Uri;

import com.autonavi.core.network.inter.NetworkClient;
import com.autonavi.core.network.inter.request.GetRequest;
import com.autonavi.core.network.inter.response.InputStreamResponse;
import com.autonavi.core.network.inter.response.ResponseException;
import com.autonavi.minimap.ajx3.loader.picasso.AjxImageDownloadLogRecord;
import com.autonavi.minimap.ajx3.loader.picasso.Downloader;

import java.io.IOException;

public final class NetworkDownloader implements Downloader {
    /**
     * 网络客户端
     */
    private NetworkClient client = new NetworkClient();

    @Override
    public final Response load(Uri uri, int networkPolicy) throws IOException {
        GetRequest resourceToDownload = new GetRequest();
        resourceToDownload.setUrl(uri.toString());
        InputStreamResponse response = null;
        // A statusCode of -1 and errorCode of 0 reach the log when the failure carries no response
        // or error code.
        int statusCode = -1;
        int errorCode = 0;
        try {
            response = this.client.sendSync(resourceToDownload, InputStreamResponse.class);
        } catch (ResponseException e) {
            errorCode = e.errorCode;
            if (e.response != null) {
                statusCode = e.response.getStatusCode();
            }
        } catch (Exception e2) {
        }
        if (response == null) {
            AjxImageDownloadLogRecord.customHit(uri.toString(), false, statusCode, errorCode);
            return null;
        }
        return new Response(response.getBodyInputStream(), false, response.getContentLength(), response.getStatusCode());
    }

    @Override
    public final void shutdown() {
        this.client.shutdown();
    }
}
