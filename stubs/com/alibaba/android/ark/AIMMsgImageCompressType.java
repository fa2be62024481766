// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): compressed or original image, passed through.
package com.alibaba.android.ark;

public enum AIMMsgImageCompressType {
    IMAGE_COMPRESS_TYPE_UNKNOWN(-1), IMAGE_COMPRESS_TYPE_COMPRESS(0), IMAGE_COMPRESS_TYPE_ORIGINAL(1);

    private final int value;

    AIMMsgImageCompressType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgImageCompressType forValue(int value) {
        for (AIMMsgImageCompressType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return IMAGE_COMPRESS_TYPE_UNKNOWN;
    }
}
