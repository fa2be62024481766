package unnamed;

import java.io.IOException;

/**
 * Byte sink for the record thread: start once, write many times, then stop.
 */
public interface AudioSink {
    void start() throws IOException;

    void write(byte[] bytes, int length) throws IOException;

    void stop();
}
