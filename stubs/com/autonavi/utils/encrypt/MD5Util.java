// Stand-in for AutoNavi's MD5 helpers (com.autonavi.utils.encrypt): lowercase hex digests.
package com.autonavi.utils.encrypt;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {
    private MD5Util() {
    }

    public static String getStringMD5(String text) {
        return text == null ? null : getByteArrayMD5(text.getBytes(StandardCharsets.UTF_8), 0);
    }

    /** The digest of the whole array; the int (callers pass 100) has no known meaning here and is ignored. */
    public static String getByteArrayMD5(byte[] data, int unused) {
        if (data == null) return null;
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
