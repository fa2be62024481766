// Stands in for AutoNavi's image loader (com.autonavi.common.imageloader, not served): an input stream that can go back
// to saved positions. Bytes read after the first saved position are kept for replay; they are dropped once reading passes
// the read limit, unless marks are told not to expire.
package com.autonavi.common.imageloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class MarkableInputStream extends InputStream {
    private final InputStream in;
    private byte[] kept = new byte[256];
    private int keptCount;
    private long keptStart = -1; // stream offset of kept[0]; -1 while nothing is kept
    private long offset, limit, defaultMark;
    private boolean expire = true;

    public MarkableInputStream(InputStream in) {
        this.in = in;
    }

    public void allowMarksToExpire(boolean allow) {
        expire = allow;
    }

    /** Answers a token for the current position, valid for at least readLimit more bytes. */
    public long savePosition(int readLimit) {
        if (keptStart < 0) {
            keptStart = offset;
            keptCount = 0;
        }
        limit = Math.max(limit, offset + readLimit);
        return offset;
    }

    public void reset(long token) throws IOException {
        if (keptStart < 0 || token < keptStart || token > keptStart + keptCount) throw new IOException("Cannot reset");
        offset = token;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) return 0;
        long keptEnd = keptStart + keptCount;
        if (keptStart >= 0 && offset < keptEnd) {
            int n = (int) Math.min(len, keptEnd - offset);
            System.arraycopy(kept, (int) (offset - keptStart), b, off, n);
            offset += n;
            return n;
        }
        int n = in.read(b, off, len);
        if (n <= 0) return n;
        if (keptStart >= 0) {
            if (expire && offset + n > limit) {
                keptStart = -1;
            } else {
                if (keptCount + n > kept.length) kept = Arrays.copyOf(kept, Math.max(kept.length * 2, keptCount + n));
                System.arraycopy(b, off, kept, keptCount, n);
                keptCount += n;
            }
        }
        offset += n;
        return n;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) <= 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public boolean markSupported() { return true; }

    @Override
    public void mark(int readLimit) { defaultMark = savePosition(readLimit); }

    @Override
    public void reset() throws IOException { reset(defaultMark); }

    @Override
    public int available() throws IOException {
        return (keptStart >= 0 ? (int) Math.max(0, keptStart + keptCount - offset) : 0) + in.available();
    }

    @Override
    public void close() throws IOException { in.close(); }
}
