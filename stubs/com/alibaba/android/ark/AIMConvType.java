// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): single or group conversation.
package com.alibaba.android.ark;

public enum AIMConvType {
    CONV_TYPE_SINGLE, CONV_TYPE_GROUP
}
