// Stand-in for AutoNavi's Base64 helper (com.autonavi.utils.encrypt).
package com.autonavi.utils.encrypt;

import java.util.Base64;

public final class Base64Util {
    private Base64Util() {
    }

    public static String encodeBytes(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
