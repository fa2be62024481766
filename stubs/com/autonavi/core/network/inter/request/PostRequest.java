// Stand-in for AutoNavi's network library POST request: the body is sent as-is; with no body the params are form-encoded.
package com.autonavi.core.network.inter.request;

public class PostRequest extends HttpRequest {
    protected String mContentType;
    private byte[] body;

    public PostRequest() {
        mMethod = 1;
    }

    public void setBody(byte[] body) { this.body = body; }
    public byte[] getBody() { return body; }
    public void setContentType(String contentType) { mContentType = contentType; }
    public String getContentType() { return mContentType; }
}
