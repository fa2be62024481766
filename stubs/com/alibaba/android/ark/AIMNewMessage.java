// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): a message that arrived.
package com.alibaba.android.ark;

public final class AIMNewMessage {
    public AIMMessage msg;

    public AIMNewMessage(AIMMessage msg) {
        this.msg = msg;
    }
}
