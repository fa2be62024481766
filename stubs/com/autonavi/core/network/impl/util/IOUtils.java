// Stand-in for AutoNavi's network library I/O helper.
package com.autonavi.core.network.impl.util;

import java.io.Closeable;

public final class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
