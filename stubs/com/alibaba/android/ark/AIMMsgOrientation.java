// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the image's EXIF orientation, passed through.
package com.alibaba.android.ark;

public enum AIMMsgOrientation {
    ORIENTATION_UNKNOWN(-1), ORIENTATION_NORMAL(1), ORIENTATION_FLIP_HORIZONTAL(2), ORIENTATION_ROTATE_180(3), ORIENTATION_FLIP_VERTICAL(4), ORIENTATION_TRANSPOSE(5), ORIENTATION_ROTATE_90(6), ORIENTATION_TRANSVERSE(7), ORIENTATION_ROTATE_270(8);

    private final int value;

    AIMMsgOrientation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgOrientation forValue(int value) {
        for (AIMMsgOrientation type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return ORIENTATION_UNKNOWN;
    }
}
