/*
 * Singleton that runs microphone capture and AMR encoding as a pipeline. A RecorderSession hands
 * data to an AmrRecordEncoder, which passes frames to an AudioRecordSink that delivers them to a
 * JavaScript callback. start wires the three together and launches the encoder and recorder
 * threads. stop releases the AudioRecord, stops the encoder and flushes what the sink still holds
 * as a final chunk. The running and initialized flags are shared by both calls and stop a second
 * start while recording.
 */
package unnamed;

import android.os.Build;
import android.support.ajx3.util.ArrayMap;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import io.kvh.media.amr.AmrEncoder;

import java.util.Map;

public final class MediaHub {
    public static final class InstanceHolder {
        /**
         * The holder idiom creates the instance on the first access to INSTANCE.
         */
        public static final MediaHub INSTANCE = new MediaHub((byte)0);
    }
    /**
     * Time in milliseconds of the last setEnabled call.
     */
    public long lastUpdateTime = 0;
    public RecorderSession recorder;
    public AmrRecordEncoder controller;

    public RecordListener2 listener;
    public boolean enabled = false;
    public boolean running;// 是否处于录音状态
    public boolean initialized;// 是否初始化完毕
    public AudioRecordSink audioBuffer;

    /**
     * The byte argument only gives the holder a constructor it can reach; its value is ignored.
     */
    MediaHub(byte b) {
        this();
    }

    private MediaHub() {}

    /** Streams the microphone to the page as AMR frames: each full buffer of sec seconds, then the rest at stop(). */
    public final synchronized void start(int sec, JsFunctionCallback callback) {
        // A second start while recording is ignored, so the pipeline objects are not replaced
        // mid-stream.
        if (running) {
            return;
        }
        AmrEncoder.init(0);
        recorder = new RecorderSession();
        controller = new AmrRecordEncoder();
        audioBuffer = new AudioRecordSink(sec, callback);
        // Recorder output goes to the encoder, and encoder frames go to the sink, which holds up
        // to sec seconds before calling back.
        recorder.dataCallback = controller;
        controller.frameListener = audioBuffer;
        controller.running = true;
        // The encoder thread starts before recorder.start(), so its consumer is already running
        // when capture begins.
        controller.workerThread = new Thread(controller, "AmrRecordEncoder");
        controller.workerThread.start();
        running = true;
        initialized = true;
        recorder.start();
        // The capture thread is launched only if running is still set after recorder.start()
        // returns.
        if (running) {
            recorder.recording = true;
            recorder.recordThread = new Thread(recorder, "AmrRecorder");
            recorder.recordThread.start();
        }
    }

    public final void stop() {
        Map<String, String> map = new ArrayMap<>();
        map.put("action", "AmrAudioRecordManager.stop()");
        map.put("mIsRunning", running+"");
        map.put("mInitialized", initialized+"");
        AtonLogger.logEventMap("native", "audio_record", map);
        // Teardown runs only once per start; a stop while idle just logs the flags.
        if(running) {
            this.initialized = false;
            this.running = false;

            // 停止录音并释放AudioRecord
            RecorderSession recorder = this.recorder;
            if(recorder.recording) {
                recorder.readSize = 0;
                recorder.recording = false;
                // The recording-callback API exists only from API 29, so unregistering is limited
                // to those versions.
                if(Build.VERSION.SDK_INT >= 29 && recorder.recordingCallback != null) {
                    recorder.audioRecord.unregisterAudioRecordingCallback(recorder.recordingCallback);
                }
                recorder.audioRecord.stop();
                recorder.audioRecord.release();
                recorder.audioRecord = null;
                // The capture thread is interrupted after AudioRecord is released and then
                // dropped, so a later start creates a new one.
                recorder.recordThread.interrupt();
                recorder.recordThread = null;
            }
            this.controller.stop();

            if(this.listener != null) {
                this.listener.onStop();
            }

            // 把缓冲区中剩余的数据回调出去
            AudioRecordSink audioBuffer = this.audioBuffer;
            Map<String, String> map1 = new android.support.v4.util.ArrayMap<>();
            map1.put("action", "ajx.os.stopRecord");
            map1.put("msg", "prepare call back");
            map1.put("buffer length", audioBuffer.buffer.length+"");
            map1.put("bufferSize", audioBuffer.writePos+"");
            AtonLogger.logEventMap("native", "audio_record", map1);
            // writePos is never negative here, so flush is always called with the final flag true,
            // even when no bytes remain.
            if(audioBuffer.writePos >= 0) {
                audioBuffer.flush(audioBuffer.buffer, audioBuffer.writePos, true);
                audioBuffer.writePos = 0;
            }
        }

    }

    public final void setEnabled(boolean enabled) {
        this.lastUpdateTime = System.currentTimeMillis();
        this.enabled = enabled;
    }
}
