// Stands in for AutoNavi's conversion helper (com.autonavi.utils.lang): a value as two bytes, high byte first.
package com.autonavi.utils.lang;

public final class ConvertUtil {
    private ConvertUtil() {
    }

    public static byte[] convertShort(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
