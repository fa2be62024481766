package com.blm.videorecorder.common.entity;

/** Why a media file can't be picked (a MediaFilter's answer), as the message to show. */
public class IncapableCause {
    public final String message;

    public IncapableCause(String message) {
        this.message = message;
    }
}
