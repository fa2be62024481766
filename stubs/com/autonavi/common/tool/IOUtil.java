// Stand-in for AutoNavi's crash-tool I/O helper (com.autonavi.common.tool): the same as com.autonavi.utils.io.IOUtil.
package com.autonavi.common.tool;

import java.io.Closeable;

public final class IOUtil {
    private IOUtil() {
    }

    public static void closeQuietly(Closeable closeable) {
        com.autonavi.utils.io.IOUtil.closeQuietly(closeable);
    }
}
