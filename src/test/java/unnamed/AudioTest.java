package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Faults in the rules the audio jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    private final List<String> events = new CopyOnWriteArrayList<>();

    /** The stream's buffer holds at least 10 s: when full it goes to the page as not the last, and only the last ends the stream. */
    @Test
    public void aFullStreamBufferIsNotTheEnd() {
        final List<Object[]> calls = new CopyOnWriteArrayList<>();
        AudioRecordSink sink = new AudioRecordSink(1, args -> calls.add(args));
        sink.listener = new AudioCallbacks.AudioDataWithEndCallback() {
            @Override public void onData(byte[] data, int length) { }
            @Override public void onEnd() { events.add("end"); }
        };
        // 501 × 32 = 16032 bytes. The 16000-byte buffer (500 frames, 10 s at 20 ms each) fills at
        // frame 500 and goes out once, and frame 501 stays behind.
        for (int i = 0; i < 501; i++) sink.onData(new byte[32], 32);
        assertEquals(1, calls.size());
        assertEquals(false, calls.get(0)[1]);
        assertEquals(16000, BufferCache.Holder.instance.get((Integer) calls.get(0)[0]).length);
        // A full buffer is sent on, but it does not end the stream.
        assertTrue(events.isEmpty());
        // Flushing the rest as the last piece sends the 32 leftover bytes and only then calls
        // onEnd.
        sink.flush(sink.buffer, sink.writePos, true);
        assertEquals(32, BufferCache.Holder.instance.get((Integer) calls.get(1)[0]).length);
        assertEquals(Arrays.asList("end"), events);
    }
}
