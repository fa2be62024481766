// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the send state of a message (the hub keeps only sent ones).
package com.alibaba.android.ark;

public enum AIMMsgSendStatus {
    SEND_STATUS_SENT(0);

    private final int value;

    AIMMsgSendStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
