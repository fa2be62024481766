// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): who recalled a message (the hub lets only the sender recall).
package com.alibaba.android.ark;

public enum AIMMsgRecallType {
    RECALL_TYPE_SENDER(0);

    private final int value;

    AIMMsgRecallType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
