// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): a media host; the hub builds media urls on the first one set.
package com.alibaba.android.ark;

public final class AIMMediaHost {
    public String host;

    // type: the first commit passes null; its meaning is unknown and the hub ignores it
    public AIMMediaHost(Object type, String host) {
        this.host = host;
    }
}
