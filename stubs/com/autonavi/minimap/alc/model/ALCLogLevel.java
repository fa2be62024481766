// Stand-in for the ALC log levels the app uses.
package com.autonavi.minimap.alc.model;

public enum ALCLogLevel {
    LOG_FATAL("F");

    public final String letter;

    ALCLogLevel(String letter) {
        this.letter = letter;
    }
}
