package unnamed;

import android.os.Build;
import android.support.ajx3.util.ArrayMap;

import java.util.Map;

public final class MediaHub {
    public static final class InstanceHolder {
        public static final MediaHub INSTANCE = new MediaHub((byte)0);
    }
    public long lastUpdateTime = 0;
    public RecorderSession recorder;
    public AmrRecordEncoder controller;

    public RecordListener2 listener;
    public boolean enabled = false;
    public boolean running;// 是否处于录音状态
    public boolean initialized;// 是否初始化完毕
    public AudioRecordSink audioBuffer;

    MediaHub(byte b) {
        this();
    }

    private MediaHub() {}

    public final void stop() {
        Map<String, String> map = new ArrayMap<>();
        map.put("action", "AmrAudioRecordManager.stop()");
        map.put("mIsRunning", running+"");
        map.put("mInitialized", initialized+"");
        AtonLogger.logEventMap("native", "audio_record", map);
        if(running) {
            this.initialized = false;
            this.running = false;

            // 停止录音并释放AudioRecord
            RecorderSession recorder = this.recorder;
            if(recorder.recording) {
                recorder.readSize = 0;
                recorder.recording = false;
                if(Build.VERSION.SDK_INT >= 29 && recorder.recordingCallback != null) {
                    recorder.audioRecord.unregisterAudioRecordingCallback(recorder.recordingCallback);
                }
                recorder.audioRecord.stop();
                recorder.audioRecord.release();
                recorder.audioRecord = null;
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
            map1.put("bufferSize", audioBuffer.bufferSize+"");
            AtonLogger.logEventMap("native", "audio_record", map1);
            if(audioBuffer.bufferSize >= 0) {
                audioBuffer.dispatch(audioBuffer.buffer, audioBuffer.bufferSize, true);
                audioBuffer.bufferSize = 0;
            }
        }

    }

    public final void setEnabled(boolean enabled) {
        this.lastUpdateTime = System.currentTimeMillis();
        this.enabled = enabled;
    }
}
