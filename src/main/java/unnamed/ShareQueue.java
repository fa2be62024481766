/*
 * Queues WeChat shares that still need a thumbnail. share hands each one to a single worker
 * thread, which fetches and scales the picture at imageUrl unless a thumbnail is already set, then
 * posts the send through ChannelShare to the main thread. A failed fetch still sends the share,
 * only without a thumbnail.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.InputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * WeChat shares whose thumbnail is still to be fetched (shareMode 1): one after another, the picture at imageUrl is
 * loaded off the main thread and scaled to a thumbnail, then the share goes out on the main thread (ChannelShare).
 */
public final class ShareQueue {
    private static final int THUMB_SIZE = 150;
    private static final int TIMEOUT_MS = 15000;
    /**
     * One worker thread, so fetches run one at a time and shares go out in the order they were
     * queued.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static final class Holder {
        public static final ShareQueue INSTANCE = new ShareQueue();
    }

    public void share(final ShareParams.WechatParams params) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (params.thumbnail == null && !TextUtils.isEmpty(params.imageUrl)) {
                    params.thumbnail = loadThumbnail(params.imageUrl);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        new ChannelShare(params).share();
                    }
                });
            }
        });
    }

    private static Bitmap loadThumbnail(String url) {
        try (InputStream in = open(url)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            // Scaled to 150 by 150 whatever the picture's shape; a stream that does not decode
            // gives null.
            return picture == null ? null : Bitmap.createScaledBitmap(picture, THUMB_SIZE, THUMB_SIZE, true);
        } catch (Exception e) {
            // Any failure, whether connecting, a 15-second timeout or decoding, gives no thumbnail
            // instead of an error.
            return null;
        }
    }

    private static InputStream open(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection.getInputStream();
    }
}
