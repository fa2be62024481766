// Stands in for AutoNavi's AJX engine (not rebuilt): the engine library's R ids used as Message.what codes.
package com.autonavi.minimap.ajx3;

public final class R {
    public static final class id {
        public static final int decode = 0x7f0c0a01;
        public static final int decode_succeeded = 0x7f0c0a02;
        public static final int decode_failed = 0x7f0c0a03;
        public static final int quit = 0x7f0c0a04;
    }
}
