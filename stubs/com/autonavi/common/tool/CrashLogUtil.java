// Stand-in for AutoNavi's crash-tool log helper: notes an upload result at the end of each log file.
package com.autonavi.common.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class CrashLogUtil {
    private CrashLogUtil() {
    }

    public static void appendUploadFlag(File[] files, String flag) {
        if (files == null) return;
        for (File f : files) {
            if (f == null || !f.isFile()) continue;
            try (OutputStream os = new FileOutputStream(f, true)) {
                os.write(("\n" + flag + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }
    }
}
