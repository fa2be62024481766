// Stands in for the Amap shiva client's request signing (com.amap.shiva.util, not served): lowercase hex MD5 of the
// parts in order followed by the key.
package com.amap.shiva.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

public final class SignUtil {
    private SignUtil() {
    }

    /** The sign, or null when there is nothing to sign. */
    public static String sign(List<String> parts, String key) {
        if (parts == null || parts.isEmpty()) return null;
        StringBuilder sb = new StringBuilder();
        for (String p : parts) if (p != null) sb.append(p);
        if (key != null) sb.append(key);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return null;
        }
    }
}
