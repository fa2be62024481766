package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Single Audio Recorder<br/>
 * 1.prepare()<br/>
 * 2.start()<br/>
 * 3.stop()<br/>
 */
public final class AudioRecorder {
    public RecordTaskListener listener;
    public int sampleRate = 16000;

    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public AudioEncoder processor;

    /**
     * The record thread reads this without the lock. It is volatile so that the change made by
     * stop ends the thread's loop.
     */
    volatile RecorderState state = RecorderState.NEW;
    volatile AudioRecord recorder;
    public RecordingSink output;
    private Thread recordThread;
    /**
     * -1 while recording. stopWithReason sets it, and the value is copied into the result.
     */
    AtomicInteger stopReason = new AtomicInteger(-1);

    /**
     * must invoke before start
     */
    public synchronized void prepare() throws RecordException {
        if (state != RecorderState.NEW) {
            RecordException recordException = new RecordException(-3, "prepare fail, error state: " + state.name());
            recordException.toString();
            throw recordException;
        }
        // Four times the minimum size, but never below 4096 bytes.
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat) * 4;
        if (bufferSize < 4096) {
            bufferSize = 4096;
        }
        try {
            // The camcorder source is tried first. The mic source is used if this throws or does
            // not initialize.
            recorder = new AudioRecord(
                    MediaRecorder.AudioSource.CAMCORDER,
                    sampleRate,
                    channelConfig,
                    audioFormat,
                    bufferSize);
        } catch (Exception ex) {
            AudioLogger.log("AudioRecorder", "Create AudioRecord error: " + ex.getMessage());
        }

        try {
            if (recorder == null || recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
                recorder = new AudioRecord(
                        MediaRecorder.AudioSource.MIC,
                        sampleRate,
                        channelConfig,
                        audioFormat,
                        bufferSize);
            }
        } catch (Exception ex) {
            AudioLogger.log("AudioRecorder", "Try create AudioRecord error: " + ex.getMessage());
        }

        // Both attempts failed. The half-built recorder is released before code -3 is thrown.
        if (null == recorder || recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            if (null != recorder) {
                AudioLogger.log("AudioRecorder", "create AudioRecord fail, state：" + recorder.getState());
                recorder.release();
                recorder = null;
            }
            throw new RecordException(-3, "create AudioRecord fail.");
        }
        this.state = RecorderState.PREPARE;
        AudioEventReporter.report("AudioRecord prepare", "RecordState:" + state.name());
    }

    /**
     * record task should read audio data from recorder and write encoded data to output
     */
    public synchronized void start() throws RecordException {
        // A stopped recorder can start again without calling prepare.
        if (this.state != RecorderState.PREPARE && this.state != RecorderState.STOP) {
            RecordException exception = new RecordException(-3, "start fail, illegal state: " + this.state.name());
            exception.toString();
            throw exception;
        }
        // The previous thread is interrupted, not joined.
        if (recordThread != null) {
            recordThread.interrupt();
            recordThread = null;
        }
        this.state = RecorderState.RECORDING;
        // Reset so a reason from the previous run is not reported.
        stopReason.set(-1);
        recordThread = new Thread(new RecordTask(), "Record-Thread");
        recordThread.start();
        AudioEventReporter.report("AudioRecord start", "RecordState:" + state.name());
    }

    public synchronized void stop() throws RecordException {
        stopWithReason(0);
    }

    /**
     * stop with reason
     */
    public synchronized void stopWithReason(int reason) throws RecordException {
        // Throws unless recording, which is why release checks the state first.
        if (this.state != RecorderState.RECORDING) {
            RecordException e = new RecordException(-3, "stop fail, illegal state: " + state.name());
            e.toString();
            throw e;
        }
        // The state changes before recorder.stop, so the record loop exits after its current read.
        this.state = RecorderState.STOP;
        stopReason.set(reason);
        try {
            recorder.stop();
        } catch (Exception ex) {
            AudioLogger.log("AudioRecorder", "stop error: " + ex.getMessage());
        }
        AudioEventReporter.report("AudioRecord stop", "RecordState:" + state.name());
    }

    /**
     * Works in any state and stops first if recording. Afterwards prepare is refused, because it
     * needs NEW.
     */
    public synchronized void release() {
        if (this.state == RecorderState.RECORDING) {
            try {
                stop();
            } catch (RecordException e) {
                AudioLogger.log("AudioRecorder", "release error: " + e);
            }
        }
        this.state = RecorderState.RELEASE;
        if (null != recorder) {
            recorder.release();
            recorder = null;
        }
        AudioEventReporter.report("AudioRecord release", "RecordState:" + state.name());
    }

    /**
     * Tells the listener, then logs. When called from the task it runs on the record thread.
     */
    final void reportError(RecordException e) {
        if (listener != null) {
            listener.onError(e);
        }
        AudioLogger.log("AudioRecorder", "record fail: " + e.toString());
    }

    static enum RecorderState {
        NEW, PREPARE, RECORDING, STOP, RELEASE
    }

    /**
     * Runs on the record thread. It checks state and output, starts capture, and pumps buffers
     * through the encoder into the output until the state leaves RECORDING. Then it reports the
     * result.
     */
    final class RecordTask implements Runnable {
        @Override
        public final void run() {
            // Taken once, so a later release that nulls the field does not affect this run.
            AudioRecord audioRecord = recorder;

            RecordException e;
            if (state != RecorderState.RECORDING) {
                e = new RecordException(-3, "Record task error: illegal state: " + state.name());
                reportError(e);
                return;
            }
            RecordingSink output = AudioRecorder.this.output;
            if (output == null) {
                e = new RecordException(-2, "Record task error: output can not be null.");
                reportError(e);
                return;
            }

            AudioEncoder processor = AudioRecorder.this.processor;
            if (processor == null) {
                // With no encoder, raw bytes are copied unchanged.
                processor = new PassThroughEncoder();//no process, pass through
            }

            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                e = new RecordException(-3, "Record task error: start Record Error: illegal state: " + audioRecord.getRecordingState());
                audioRecord.stop();
                synchronized (AudioRecorder.this) {
                    // Back to PREPARE so that start can be called again.
                    state = RecorderState.PREPARE;
                }
                reportError(e);
                return;
            }

            // onStart fires before output.start, so listeners hear it even if the output cannot be
            // opened.
            if (listener != null) {
                listener.onStart();
            }

            try {
                output.start();
            } catch (IOException e1) {
                e = new RecordException(-9, "Record task error: output open error: " + e1.getMessage());
                reportError(e);
                return;
            }
            processor.init();

            AudioEncoder.AudioBuffer audioBuffer = processor.getBuffer();

            while (state == RecorderState.RECORDING) {
                int read;
                // format 1 reads into the short buffer, any other into the byte buffer
                if (audioBuffer.type == 1) {
                    read = audioRecord.read(audioBuffer.shorts, 0, audioBuffer.capacity);
                } else {
                    read = audioRecord.read(audioBuffer.bytes, 0, audioBuffer.capacity);
                }
                // A negative read is an error code. It is skipped, and the loop keeps reading.
                if (read >= 0) {
                    audioBuffer.length = read;
                    // Sized by the read count, which is samples for the short buffer and bytes
                    // otherwise.
                    byte[] encodeData = new byte[read];
                    int encode = processor.encode(audioBuffer, encodeData);
                    try {
                        output.write(encodeData, encode);
                    } catch (IOException e1) {
                        // write errors are ignored, recording goes on
                    }
                }
            }

            // Stopped before the result is read, because the file writer gives a result only after
            // stop.
            output.stop();//close output
            FileRecordResult result = output.result();
            processor.release();

            // A null result or a zero duration is reported as error -9, and onResult is not
            // called.
            if (result == null || result.duration <= 0) {
                e = new RecordException(-9, "result error, result: " + result + ", duration: " + (result == null ? 0 : result.duration));
                reportError(e);
                return;
            }
            result.stopReason = stopReason.get();
            if (listener != null) {
                listener.onResult(result);
            }
        }
    }
}
