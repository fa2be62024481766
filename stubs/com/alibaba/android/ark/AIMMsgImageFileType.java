// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the image file format, passed through.
package com.alibaba.android.ark;

public enum AIMMsgImageFileType {
    IMAGE_FILE_TYPE_UNKNOWN(-1), IMAGE_FILE_TYPE_WEBP(1), IMAGE_FILE_TYPE_PNG(2), IMAGE_FILE_TYPE_JPG(3), IMAGE_FILE_TYPE_GIF(4);

    private final int value;

    AIMMsgImageFileType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgImageFileType forValue(int value) {
        for (AIMMsgImageFileType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return IMAGE_FILE_TYPE_UNKNOWN;
    }
}
