// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the audio format, passed through.
package com.alibaba.android.ark;

public enum AIMMsgAudioType {
    AUDIO_TYPE_UNKNOWN(-1), AUDIO_TYPE_OPUS(0), AUDIO_TYPE_OGG(1), AUDIO_TYPE_AMR(2);

    private final int value;

    AIMMsgAudioType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgAudioType forValue(int value) {
        for (AIMMsgAudioType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return AUDIO_TYPE_UNKNOWN;
    }
}
