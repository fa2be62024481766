package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Writes the header, then each frame, to one file. All file I/O runs in order on one background
 * handler thread.
 */
public final class AmrFileWriter implements RecordingSink {
    private int frameCount;
    private boolean finished = false;
    private String path;
    /**
     * Written once at the start of every file, before any frame.
     */
    private static final byte[] HEADER = {0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A};
    private Writer writer;

    public AmrFileWriter(String path) {
        this.path = path;
    }

    @Override
    public final void start() throws IOException {
        final File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();

        // A second start closes the earlier writer first, so its thread and stream do not stay
        // open.
        if (writer != null) {
            writer.close();
            writer = null;
        }
        writer = new Writer("AMRFileOutput");
        writer.open(file);
        writer.write(HEADER, HEADER.length);
        frameCount = 0;
    }

    @Override
    public final void write(byte[] bytes, int length) {
        if (writer != null) {
            // Every write call counts as one frame. The duration assumes 20 ms per frame.
            frameCount++;
            writer.write(bytes, length);
        }
    }

    @Override
    public final void stop() {
        if (writer != null) {
            writer.close();
            finished = true;
        }
    }

    @Override
    public final FileRecordResult result() {
        FileRecordResult result = null;
        // Null until stop has run, so callers must check for null.
        if (finished) {
            result = new FileRecordResult();
            result.path = path;
            // For example, 150 frames give 3000 ms.
            result.duration = 20L * frameCount;
        }
        return result;
    }

    /**
     * Writes and the close are posted to the same looper, so the close runs after every queued
     * write.
     */
    final class Writer {
        CountDownLatch closed;
        private HandlerThread thread;
        private Handler handler;
        FileOutputStream stream;

        Writer(String threadName) {
            thread = new HandlerThread(threadName);
        }

        final synchronized void open(File file) throws FileNotFoundException {
            stream = new FileOutputStream(file);
            thread.start();
            handler = new Handler(thread.getLooper());
            closed = new CountDownLatch(1);
        }

        final synchronized void write(final byte[] bytes, final int length) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            stream.write(bytes, 0, length);
                        } catch (IOException e) {
                            AudioLogger.log("AMRFileOutput", "write file error: " + e.getMessage());
                        }
                    }
                });
            }
        }

        final synchronized void close() {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            if (stream != null) {
                                stream.flush();
                                stream.close();
                            }
                        } catch (IOException e) {
                            AudioLogger.log("AMRFileOutput", "FileOutputStream close error: " + e.getMessage());
                        }
                        closed.countDown();
                    }
                });
                try {
                    // Blocks the caller for up to 15 s while the stream is flushed and closed.
                    // After a timeout the thread is still quit below.
                    closed.await(15, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    final StringBuilder sb = new StringBuilder().append("close error: ");
                    sb.append(e.getMessage());
                }
            }
            if (thread != null) {
                thread.quitSafely();
                thread = null;
            }
            // Cleared so that later write calls are dropped instead of being posted to a quit
            // looper.
            handler = null;
        }
    }
}
