// Stand-in for AutoNavi's network library client: one synchronous HTTP exchange over HttpURLConnection.
package com.autonavi.core.network.inter;

import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.request.PostRequest;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.core.network.inter.response.ResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkClient {
    private final Set<HttpRequest> running = ConcurrentHashMap.newKeySet();

    public NetworkClient() {
    }

    /** Sends the request (retrying I/O failures as often as it asks) and answers a response of the given type; a non-2xx status fails with the response attached. */
    public <T extends HttpResponse> T sendSync(HttpRequest request, Class<T> type) throws ResponseException {
        T response;
        try {
            response = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + type, e);
        }
        running.add(request);
        try {
            for (int attempt = 0; ; attempt++) {
                HttpURLConnection c = null;
                try {
                    c = open(request);
                    int status = c.getResponseCode();
                    boolean ok = status / 100 == 2;
                    if (ok && response.keepsStream()) {
                        response.fill(request, status, headersOf(c), null);
                        response.setStream(c.getInputStream(), c.getContentLengthLong());
                        c = null; // the caller closes the stream
                        return response;
                    }
                    InputStream in = ok ? c.getInputStream() : c.getErrorStream();
                    byte[] body = null;
                    if (in != null) {
                        try (InputStream i = in) {
                            body = i.readAllBytes();
                        }
                    }
                    response.fill(request, status, headersOf(c), body);
                    if (!ok) throw new ResponseException(ResponseException.HTTP_STATUS, null, response);
                    return response;
                } catch (IOException e) {
                    if (request.isCancelled() || attempt >= request.getRetryTimes()) {
                        throw new ResponseException(errorCode(request, e), e, null);
                    }
                } finally {
                    if (c != null) c.disconnect();
                }
            }
        } finally {
            running.remove(request);
        }
    }

    /** Cancels the requests this client is running. */
    public void shutdown() {
        for (HttpRequest r : running) r.cancel();
    }

    /** Opens the connection, sends headers and body, and waits for the status line. */
    public HttpURLConnection open(HttpRequest request) throws IOException {
        if (request.isCancelled()) throw new IOException("cancelled");
        boolean post = request.getMethod() == 1;
        String url = request.getUrl();
        byte[] body = null;
        String type = null;
        if (request instanceof PostRequest) {
            body = ((PostRequest) request).getBody();
            type = ((PostRequest) request).getContentType();
        }
        if (!post) {
            url = appendQuery(url, request.getParams());
        } else if (body == null && !request.getParams().isEmpty()) {
            body = formEncode(request.getParams(), new HashSet<String>()).getBytes("UTF-8");
            if (type == null) type = "application/x-www-form-urlencoded";
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        request.bindConnection(c);
        c.setConnectTimeout(request.getTimeout());
        c.setReadTimeout(request.getTimeout());
        c.setRequestMethod(post ? "POST" : "GET");
        boolean typeSet = false;
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
            if (h.getKey() == null || h.getValue() == null) continue;
            c.setRequestProperty(h.getKey(), h.getValue());
            typeSet |= "Content-Type".equalsIgnoreCase(h.getKey());
        }
        if (type != null && !typeSet) c.setRequestProperty("Content-Type", type);
        if (post) {
            byte[] b = body == null ? new byte[0] : body;
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(b.length);
            try (OutputStream os = c.getOutputStream()) {
                os.write(b);
            }
        }
        request.requestStatistics.statusCode = c.getResponseCode();
        return c;
    }

    public static Map<String, List<String>> headersOf(HttpURLConnection c) {
        Map<String, List<String>> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet()) {
            if (e.getKey() != null) headers.put(e.getKey(), e.getValue());
        }
        return headers;
    }

    public static int errorCode(HttpRequest request, IOException e) {
        if (request.isCancelled()) return ResponseException.CANCELLED;
        if (e instanceof SocketTimeoutException) return ResponseException.TIMEOUT;
        if (e instanceof UnknownHostException || e instanceof ConnectException || e instanceof NoRouteToHostException) {
            return ResponseException.NO_CONNECTION;
        }
        return ResponseException.IO;
    }

    /** Adds the params that the url's query does not hold yet. */
    private static String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        if (params.isEmpty()) return url;
        int q = url.indexOf('?');
        Set<String> present = new HashSet<>();
        if (q >= 0) {
            for (String pair : url.substring(q + 1).split("&")) {
                if (!pair.isEmpty()) present.add(URLDecoder.decode(pair.split("=", 2)[0], "UTF-8"));
            }
        }
        String query = formEncode(params, present);
        if (query.isEmpty()) return url;
        return url + (q < 0 ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&") + query;
    }

    private static String formEncode(Map<String, String> params, Set<String> skip) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() == null || skip.contains(e.getKey())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                .append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
