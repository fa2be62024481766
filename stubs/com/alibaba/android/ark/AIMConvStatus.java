// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): a conversation as the user sees it: normal, or kicked out of the group.
package com.alibaba.android.ark;

public enum AIMConvStatus {
    CONV_STATUS_NORMAL(1), CONV_STATUS_KICKED(3);

    private final int value;

    AIMConvStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
