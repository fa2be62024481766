/*
 * Collects audio chunks into a fixed byte buffer and hands full buffers to JavaScript. Each buffer
 * is stored in BufferCache under a fresh numeric handle, and that handle is passed to the
 * JsFunctionCallback. The buffer size comes from a seconds argument clamped to 10..60, at 50
 * chunks of 32 bytes per second. Calling flush with stop set also fires listener.onEnd.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.Map;

/**
 * for record
 */
public final class AudioRecordSink implements AudioCallbacks.AudioDataCallback {
    public AudioCallbacks.AudioDataWithEndCallback listener;

    private JsFunctionCallback callback;
    final byte[] buffer;
    /**
     * Next free index in buffer; it is package-visible, so a final flush from outside can pass
     * writePos as the length.
     */
    volatile int writePos;
    private final int capacity;

    public AudioRecordSink(int sec, JsFunctionCallback callback) {
        // For example, sec=5 becomes 10, giving capacity 500 and a 16000-byte buffer, and sec=120
        // becomes 60, giving a 96000-byte buffer.
        if (sec > 60) {
            sec = 60;
        } else if (sec < 10) {
            sec = 10;
        }

        this.callback = callback;

        // 50 chunks per second, 32 bytes per chunk
        capacity = sec * 50;
        buffer = new byte[capacity * 32];
    }

    @Override
    public final void onData(byte[] data, int size) {
        byte[] copy = new byte[size];
        System.arraycopy(data, 0, copy, 0, size);

        // The chunk is appended only if it fits entirely in the space left.
        if (capacity * 32 - writePos >= copy.length) {
            System.arraycopy(copy, 0, buffer, writePos, copy.length);
            writePos += copy.length;
        }

        else {
            // The whole buffer.length is handed over whatever writePos is, and then the new chunk
            // starts a fresh fill at index 0. A single chunk larger than the buffer makes this
            // arraycopy throw.
            flush(buffer, buffer.length, false);
            System.arraycopy(copy, 0, buffer, 0, copy.length);
            writePos = copy.length;
        }
    }

    final void flush(byte[] data, int length, boolean stop) {
        Map<String, String> culogMap = new ArrayMap<>();
        culogMap.put("action", "notifyJs");
        culogMap.put("isLast", String.valueOf(stop));

        // The data is copied, so later writes into buffer do not change what was stored under the
        // handle.
        byte[] bytes = new byte[length];
        System.arraycopy(data, 0, bytes, 0, length);

        BufferCache store = BufferCache.Holder.instance;
        // The handle is a new value taken from the shared requestIdSeed counter, and it is the key
        // JavaScript uses to fetch the bytes.
        int handle = store.requestIdSeed.incrementAndGet();
        store.put(handle, bytes);
        culogMap.put("handle", String.valueOf(handle));

        if (callback != null) {
            culogMap.put("callback", "success");
            callback.callback(handle, stop);
        }

        if (stop && listener != null) {
            listener.onEnd();
        }

        AtonLogger.log("native","audio_record",culogMap);
    }
}
