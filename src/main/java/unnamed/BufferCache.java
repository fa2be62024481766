package unnamed;

import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

public final class BufferCache {
    public static final class Holder {
        public static BufferCache instance = new BufferCache();
    }

    public AtomicInteger requestIdSeed = new AtomicInteger(2000);
    public AtomicInteger requestCodeSeed = new AtomicInteger(50000);
    private SparseArray<byte[]> buffers = new SparseArray<byte[]>();

    public final void put(int key, byte[] value) {
        buffers.put(key, value);
    }

    public final byte[] get(int key) {
        return buffers.get(key);
    }

    public final void remove(int key) {
        buffers.remove(key);
    }
}
