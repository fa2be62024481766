// Stand-in for AutoNavi's I/O helpers (com.autonavi.utils.io).
package com.autonavi.utils.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtil {
    private IOUtil() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /** Copies the whole input (closing it) and answers the number of bytes copied. */
    public static long copyLarge(InputStream in, OutputStream out) throws IOException {
        try (InputStream input = in) {
            return input.transferTo(out);
        }
    }
}
