// Stands in for the Amap shiva client's cipher (com.amap.shiva.util, not served): AES-128 (ECB, PKCS5 padding) under
// the MD5 of the key, as Base64 text.
package com.amap.shiva.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtil {
    private CipherUtil() {
    }

    /** The encrypted text (URL-safe Base64 without padding when urlSafe), or null on failure. */
    public static String encrypt(String text, String key, boolean urlSafe) {
        if (text == null) return null;
        try {
            byte[] k = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
            byte[] out = c.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return (urlSafe ? Base64.getUrlEncoder().withoutPadding() : Base64.getEncoder()).encodeToString(out);
        } catch (Exception e) {
            return null;
        }
    }
}
