// Stand-in for AutoNavi's crash-tool I/O helper (com.autonavi.common.tool).
package com.autonavi.common.tool;

import java.io.Closeable;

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
}
