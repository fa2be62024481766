/*
 * Encodes 160-sample PCM buffers into AMR frames (mode MR122) on a worker thread and passes each
 * encoded frame to up to two listeners. onData copies each buffer into a blocking queue, and run
 * drains that queue while running is true. stop clears running, interrupts and joins the worker,
 * then encodes whatever is still queued on the calling thread. running and workerThread must
 * already be set for run and stop to do anything.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import io.kvh.media.amr.AmrEncoder;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public final class AmrRecordEncoder implements Runnable, AudioCallbacks.ShortDataCallback {
    public Thread workerThread;
    /**
     * Unbounded queue shared by the producer (onData) and the consumer (run, or stop during the
     * final drain).
     */
    private LinkedBlockingQueue<short[]> pcmQueue = new LinkedBlockingQueue<>();
    public boolean running;
    public AudioCallbacks.AudioDataCallback frameListener;
    public AudioCallbacks.AudioDataWithEndCallback audioListener;

    @Override
    public void onData(short[] data, int count) {
        // Buffers of any other length are dropped without notice.
        if (count == 160) {
            // Copies the buffer so the caller can reuse its array while this frame waits in the
            // queue.
            short[] pcmData = new short[count];
            System.arraycopy(data, 0, pcmData, 0, count);
            try {
                // If put is interrupted the frame is lost and the interrupt is not passed on.
                this.pcmQueue.put(pcmData);
            } catch (InterruptedException ex) {
            }
        }
    }

    public void stop() {
        if (this.running) {
            this.running = false;
            Thread worker = this.workerThread;
            if (worker != null) {
                // The worker is usually blocked in take(), so the interrupt is what makes run
                // exit.
                worker.interrupt();
                try {
                    worker.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag. take() in the drain below then throws straight
                    // away, so draining ends early.
                    Thread.currentThread().interrupt();
                }
            }

            // Encodes frames queued before stop so that they still reach the listeners.
            while (this.pcmQueue.size() > 0) {
                try {
                    this.encodeNext();
                } catch (InterruptedException e) {
                    break;
                }
            }
            if (worker != null) {
                this.workerThread = null;
                // Releases the native encoder only when a worker existed, and only after the last
                // encode has run.
                AmrEncoder.exit();
            }
        }
    }

    @Override
    public void run() {
        while (this.running) {
            try {
                this.encodeNext();
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private void encodeNext() throws InterruptedException {
        short[] data = this.pcmQueue.take();
        // The output buffer has one byte per input sample, for example 160 bytes for a 160-sample
        // frame.
        byte[] frame = new byte[data.length];
        if (data.length > 0) {
            int ret = AmrEncoder.encode(AmrEncoder.Mode.MR122.ordinal(), data, frame);
            // ret is the number of encoded bytes. Both listeners receive the same array and
            // length.
            if (ret > 0) {
                if (this.frameListener != null) {
                    this.frameListener.onData(frame, ret);
                }
                if (this.audioListener != null) {
                    this.audioListener.onData(frame, ret);
                }
            } else {
                // A zero or negative result is logged to analytics and the frame is dropped.
                Map logData = new ArrayMap<>();
                logData.put("action", "AmrPcmRecorder encode");
                logData.put("msg", "encodedLength:" + ret);
                Analytics.logEventMap("native", "audio_record", logData);
            }
        }
    }
}
