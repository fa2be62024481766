// Stand-in for the SCTX SDK value class com.amap.sctx.request.push.PushMessage: a message the server pushes.
package com.amap.sctx.request.push;

public class PushMessage {
    private final String category;
    private final Object data;

    public PushMessage(String category, Object data) { this.category = category; this.data = data; }

    public String getCategory() { return category; }

    public Object getData() { return data; }
}
