// Stand-in for AutoNavi's network library response: status, headers and the body of an HTTP answer.
package com.autonavi.core.network.inter.response;

import com.autonavi.core.network.inter.request.HttpRequest;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class HttpResponse {
    private HttpRequest request;
    private int statusCode;
    private Map<String, List<String>> headers;
    private byte[] body;

    public int getStatusCode() { return statusCode; }
    public HttpRequest getRequest() { return request; }
    public Map<String, List<String>> getHeaders() { return headers; }
    public byte[] getResponseBodyData() { return body; }

    /** The body decoded with the charset of the Content-Type header (UTF-8 if none). */
    public String getResponseBodyString() {
        if (body == null) return null;
        Charset cs = StandardCharsets.UTF_8;
        String type = getHeader("Content-Type");
        int i = type == null ? -1 : type.toLowerCase().indexOf("charset=");
        if (i >= 0) {
            try {
                cs = Charset.forName(type.substring(i + 8).split(";")[0].trim().replace("\"", ""));
            } catch (Exception ignored) {
            }
        }
        return new String(body, cs);
    }

    public String getHeader(String name) {
        if (headers == null) return null;
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (name.equalsIgnoreCase(e.getKey()) && !e.getValue().isEmpty()) return e.getValue().get(0);
        }
        return null;
    }

    /** Filled by the client; a body stream is only kept by InputStreamResponse, the others read it whole. */
    public void fill(HttpRequest request, int statusCode, Map<String, List<String>> headers, byte[] body) {
        this.request = request;
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    /** Whether the client should hand over the open stream instead of reading the body. */
    public boolean keepsStream() { return false; }

    public void setStream(InputStream in, long contentLength) {
    }
}
