// Stands in for AutoNavi's AJX engine (not rebuilt): the engine's Picasso fork. It loads a uri through the
// first request handler that takes it (the added ones first, then bundle "path:", file, content and network
// pictures through the downloader), decodes it, keeps it in the memory cache and answers a Target.
package com.autonavi.minimap.ajx3.loader.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.image.ImageCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Picasso {
    public enum LoadedFrom { MEMORY, DISK, NETWORK }

    private static Picasso singleton;
    private final Context context;
    private final List<RequestHandler> handlers = new ArrayList<>();
    private final Cache cache;
    private final Downloader downloader;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static class Builder {
        private final Context context;
        private final List<RequestHandler> handlers = new ArrayList<>();
        private Cache cache;
        private Downloader downloader;

        public Builder(Context context) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }

        public Builder addRequestHandler(RequestHandler handler) { handlers.add(handler); return this; }

        public Builder memoryCache(Cache cache) { this.cache = cache; return this; }

        public Builder downloader(Downloader downloader) { this.downloader = downloader; return this; }

        public Picasso build() { return new Picasso(this); }
    }

    private Picasso(Builder b) {
        context = b.context;
        cache = b.cache != null ? b.cache : new LruCache(8 << 20);
        downloader = b.downloader != null ? b.downloader : (uri, policy) -> {
            HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
            int code = c.getResponseCode();
            return code >= 300 ? null : new Downloader.Response(c.getInputStream(), false, c.getContentLengthLong(), code);
        };
        handlers.addAll(b.handlers);
        handlers.add(new RequestHandler() {
            @Override public boolean canHandleRequest(Request r) { return "path".equals(r.uri.getScheme()); }

            @Override public Result load(Request r, int policy) { return result(decode(AjxFileInfo.getFileDataByPath(r.uri.toString())), LoadedFrom.DISK); }
        });
        handlers.add(new RequestHandler() {
            @Override public boolean canHandleRequest(Request r) {
                String s = r.uri.getScheme();
                return s == null || "file".equals(s) || "content".equals(s) || "android.resource".equals(s);
            }

            @Override public Result load(Request r, int policy) throws IOException {
                Uri uri = r.uri.getScheme() == null ? Uri.fromFile(new File(r.uri.toString())) : r.uri;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    return result(BitmapFactory.decodeStream(in), LoadedFrom.DISK);
                }
            }
        });
        handlers.add(new RequestHandler() {
            @Override public boolean canHandleRequest(Request r) { return "http".equals(r.uri.getScheme()) || "https".equals(r.uri.getScheme()); }

            @Override public Result load(Request r, int policy) throws IOException {
                Downloader.Response res = downloader.load(r.uri, policy);
                if (res == null || res.stream == null) return null;
                try (InputStream in = res.stream) {
                    return result(BitmapFactory.decodeStream(in), LoadedFrom.NETWORK);
                }
            }
        });
    }

    private static Bitmap decode(byte[] data) {
        return data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private static RequestHandler.Result result(Bitmap bitmap, LoadedFrom from) {
        return bitmap == null ? null : new RequestHandler.Result(bitmap, from);
    }

    public static synchronized Picasso with(Context context) {
        if (singleton == null) singleton = new Builder(context).build();
        return singleton;
    }

    public static synchronized void setSingletonInstance(Picasso picasso) {
        singleton = picasso;
    }

    public Request load(Uri uri) { return new Request(this, uri); }

    public ImageCache.Image cached(String key) {
        Object o = cache.get(key);
        return o instanceof ImageCache.Image ? (ImageCache.Image) o : null;
    }

    RequestHandler.Result run(Request r) {
        String key = r.uri.toString();
        ImageCache.Image hit = r.skipMemoryCache ? null : cached(key);
        if (hit != null && hit.bitmap != null) return new RequestHandler.Result(hit.bitmap, LoadedFrom.MEMORY);
        for (RequestHandler h : handlers) {
            if (!h.canHandleRequest(r)) continue;
            RequestHandler.Result res;
            try {
                res = h.load(r, 0);
            } catch (Exception e) {
                return null;
            }
            if (res != null && !r.skipMemoryCache) {
                ImageCache.Image image = new ImageCache.Image();
                image.bitmap = res.getBitmap();
                image.realUrl = key;
                cache.set(key, image);
            }
            return res;
        }
        return null;
    }

    void enqueue(Request r, Target target) {
        ImageCache.Image hit = r.skipMemoryCache ? null : cached(r.uri.toString());
        if (hit != null && hit.bitmap != null) {
            target.onBitmapLoaded(hit.bitmap, LoadedFrom.MEMORY);
            return;
        }
        target.onPrepareLoad(null);
        executor.execute(() -> {
            RequestHandler.Result res = run(r);
            main.post(() -> {
                if (res == null) target.onBitmapFailed(null);
                else target.onBitmapLoaded(res.getBitmap(), res.getLoadedFrom());
            });
        });
    }

    public void shutdown() {
        executor.shutdownNow();
        downloader.shutdown();
        if (this == singleton) setSingletonInstance(null);
    }
}
