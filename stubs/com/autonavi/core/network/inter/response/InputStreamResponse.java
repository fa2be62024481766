// Stand-in for AutoNavi's network library streaming response: the body stays an open stream for the caller to read and close.
package com.autonavi.core.network.inter.response;

import java.io.InputStream;

public class InputStreamResponse extends HttpResponse {
    private InputStream bodyInputStream;
    private long contentLength = -1;

    public InputStream getBodyInputStream() { return bodyInputStream; }
    public long getContentLength() { return contentLength; }

    @Override
    public boolean keepsStream() { return true; }

    @Override
    public void setStream(InputStream in, long contentLength) {
        this.bodyInputStream = in;
        this.contentLength = contentLength;
    }
}
