// Stands in for AutoNavi's AJX engine (not rebuilt): unpacks a .tar.gz bundle (plain ustar entries).
package com.autonavi.minimap.ajx3;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public final class TarGzipUtil {
    public static void unTarGzipFile(File file, String outDir) throws IOException {
        File root = new File(outDir).getCanonicalFile();
        byte[] header = new byte[512];
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            while (true) {
                try {
                    in.readFully(header);
                } catch (EOFException e) {
                    return;
                }
                String name = field(header, 0, 100);
                if (name.isEmpty()) return;
                String prefix = field(header, 345, 155);
                if (!prefix.isEmpty()) name = prefix + "/" + name;
                String size = field(header, 124, 12).trim();
                long len = size.isEmpty() ? 0 : Long.parseLong(size, 8);
                File out = new File(root, name).getCanonicalFile();
                if (!out.getPath().startsWith(root.getPath())) throw new IOException("bad entry " + name);
                char type = (char) header[156];
                if (type == '5') {
                    out.mkdirs();
                } else if (type == '0' || type == 0) {
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(in, os, len);
                    }
                } else {
                    copy(in, null, len);
                }
                long pad = (512 - len % 512) % 512;
                copy(in, null, pad);
            }
        }
    }

    private static String field(byte[] h, int off, int len) {
        int end = off;
        while (end < off + len && h[end] != 0) end++;
        return new String(h, off, end - off, StandardCharsets.UTF_8);
    }

    private static void copy(DataInputStream in, OutputStream os, long len) throws IOException {
        byte[] buf = new byte[8192];
        while (len > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, len));
            if (n < 0) throw new EOFException();
            if (os != null) os.write(buf, 0, n);
            len -= n;
        }
    }
}
