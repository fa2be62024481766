// Stand-in for AutoNavi's network library entry point: sync and async requests and file downloads on a thread pool.
package com.autonavi.core.network.inter;

import android.os.Handler;
import android.os.Looper;

import com.autonavi.common.filedownload.DownloadCallback;
import com.autonavi.common.filedownload.DownloadRequest;
import com.autonavi.common.filedownload.FileDownloader;
import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.core.network.inter.response.ResponseCallback;
import com.autonavi.core.network.inter.response.ResponseCallbackOnUi;
import com.autonavi.core.network.inter.response.ResponseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpService {
    private static final HttpService INSTANCE = new HttpService();
    private final NetworkClient client = new NetworkClient();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpService");
        t.setDaemon(true);
        return t;
    });

    public static HttpService getInstance() {
        return INSTANCE;
    }

    /** Synchronous request. */
    public <T extends HttpResponse> T send(HttpRequest request, Class<T> type) throws ResponseException {
        return client.sendSync(request, type);
    }

    /** Asynchronous request; the response type is the callback's type argument (HttpResponse when raw). */
    public void send(HttpRequest request, ResponseCallback<?> callback) {
        send(request, callback, responseTypeOf(callback));
    }

    /** Asynchronous request for a raw callback that expects a given response type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void send(final HttpRequest request, final ResponseCallback callback, final Class<? extends HttpResponse> type) {
        executor.execute(() -> {
            try {
                HttpResponse response = client.sendSync(request, type);
                deliver(callback, () -> callback.onSuccess(response));
            } catch (ResponseException e) {
                deliver(callback, () -> callback.onFailure(request, e));
            }
        });
    }

    /** Downloads to the request's output path; the callback runs on a worker thread. */
    public void download(final DownloadRequest request, final DownloadCallback callback) {
        executor.execute(() -> FileDownloader.getInstance().download(request, callback));
    }

    /** Cancels a request; for a download, the running download to the same output path. */
    public void cancel(HttpRequest request) {
        if (request instanceof DownloadRequest) {
            FileDownloader.getInstance().cancel(((DownloadRequest) request).getOutputPath());
        } else if (request != null) {
            request.cancel();
        }
    }

    private static void deliver(ResponseCallback<?> callback, Runnable call) {
        if (callback instanceof ResponseCallbackOnUi) {
            new Handler(Looper.getMainLooper()).post(call);
        } else {
            call.run();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends HttpResponse> responseTypeOf(ResponseCallback<?> callback) {
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() instanceof Class
                        && ResponseCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof Class && HttpResponse.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<? extends HttpResponse>) arg;
                    }
                }
            }
        }
        return HttpResponse.class;
    }
}
