// Stands in for AutoNavi's MD5 helpers (com.autonavi.minimap.util): lowercase hex MD5 of a string or a file.
package com.autonavi.minimap.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {
    private MD5Util() {
    }

    public static String getStringMD5(String text) {
        if (text == null) return null;
        MessageDigest md = digest();
        md.update(text.getBytes(StandardCharsets.UTF_8));
        return hex(md.digest());
    }

    /** The file's digest, or null when it can't be read. */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) return null;
        MessageDigest md = digest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
        } catch (IOException e) {
            return null;
        }
        return hex(md.digest());
    }

    public static String getFileMD5(String path) {
        return path == null ? null : getFileMD5(new File(path));
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(Character.forDigit(b >> 4 & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        return sb.toString();
    }
}
