/*
 * Records 8000 Hz mono 16-bit PCM from the microphone and hands it to dataCallback in chunks of up
 * to 160 samples. start builds and starts the AudioRecord; run is the read loop, which goes on
 * while recording is true and expects start and dataCallback to be set first. The loop counts
 * error reads and short reads, restarts the recorder when either runs too long, and reports these
 * cases to analytics. On Android 10 and later a recording callback also reports each change of the
 * recording configuration.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.ArrayMap;

import com.valdevia.app.MapApplication;

import java.util.List;
import java.util.Map;

public final class RecorderSession implements Runnable {

    /**
     * Consecutive reads that returned a count other than 160 without an error code; a full read or
     * a restart sets it back to 0.
     */
    public int badReadCount = 0;
    AudioRecord audioRecord;
    /**
     * Restarts caused by short reads; it is never reset, so every 20th such restart is reported
     * and every 40th also stops MediaHub.
     */
    public int retryCount = 0;
    /**
     * Consecutive reads that returned an error code.
     */
    public int errorCount;
    /**
     * Volatile so that a change made from another thread ends the loop in run.
     */
    public volatile boolean recording;
    public volatile int readSize;
    public AudioCallbacks.ShortDataCallback dataCallback;
    private short[] buffer;
    public Thread recordThread;
    private long lastErrorReportTime = 0;
    private long lastShortReportTime = 0;
    private final AudioManager audioManager = (AudioManager) MapApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
    /**
     * Created only on API 29 and later, null otherwise; each change reports whether the client is
     * silenced, its sources, session ids and device name and type, plus this recorder's session id
     * and the audio mode.
     */
    AudioManager.AudioRecordingCallback recordingCallback = Build.VERSION.SDK_INT >= 29 ? new AudioManager.AudioRecordingCallback() {
        @Override
        public final void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
            final StringBuilder text = new StringBuilder();
            for (AudioRecordingConfiguration config : configs) {
                text.append("ClientSilent：").append(config.isClientSilenced())
                        .append(",ClientAudioSource:").append(config.getClientAudioSource())
                        .append(",AudioSource:").append(config.getAudioSource())
                        .append(",ClientAudioSessionId:").append(config.getClientAudioSessionId());
                final AudioDeviceInfo deviceInfo = config.getAudioDevice();
                if (deviceInfo != null) {
                    text.append(",AudioDeviceInfo:").append(deviceInfo.getProductName());
                    text.append(",AudioDeviceInfo Type:").append(deviceInfo.getType());
                }
            }
            // The recorder may be null here, between the steps of a restart.
            if (audioRecord != null) {
                text.append(",AudioSessionId:").append(audioRecord.getAudioSessionId());
            }
            if (audioManager != null) {
                text.append(",Mode:").append(audioManager.getMode());
            }
            final Map<String, String> args = new ArrayMap<>();
            args.put("action", "AmrRecorder onRecordingConfigChange");
            args.put("msg", text.toString());
            Analytics.track("native", "audio_silence", args);
        }
    } : null;
    private static String TAG = "AudioRecorder";

    public final void start() {
        // The minimum size is in bytes, and 16-bit samples take two each, so the short buffer is
        // half as long; if it returned 640, the buffer would hold 320 samples.
        final int buffSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        buffer = new short[buffSize / 2];
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, buffSize);
            if (Build.VERSION.SDK_INT >= 29) {
                // Registered before recording starts, so the first configuration change is
                // reported too.
                audioRecord.registerAudioRecordingCallback(AsyncTask.THREAD_POOL_EXECUTOR, recordingCallback);
            }
            audioRecord.startRecording();
            // A recorder that did not start is only reported here; the session goes on.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                reportInitError("RecordingState AudioRecord.RECORDSTATE_STOPPED");
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            // A failure to build or start the recorder is reported with its message ("null" when
            // it has none) and stops MediaHub.
            reportInitError(e.getMessage() == null ? "null" : e.getMessage());
            MediaHub.InstanceHolder.INSTANCE.stop();
        }
    }

    private static void reportInitError(String message) {
        final Map<String, String> args = new ArrayMap<>();
        args.put("action", "AudioRecord.Init");
        args.put("msg", "初始化异常导致停止录音");
        args.put("detailMessage", message);
        Analytics.track("native", "audio_record", args);
    }

    /**
     * Releases the old recorder and builds a new one; any exception while releasing is printed and
     * ignored, so start runs in every case.
     */
    private void restart() {
        try {
            audioRecord.stop();
            audioRecord.release();
            if (Build.VERSION.SDK_INT >= 29 && recordingCallback != null) {
                audioRecord.unregisterAudioRecordingCallback(recordingCallback);
            }
            audioRecord = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        start();
    }

    @Override
    public final void run() {
        final Map<String, String> args = new ArrayMap<>();
        args.put("action", "AmrRecorder Thread run()");
        Analytics.track("native", "audio_record", args);
        while (recording) {
            if (audioRecord != null) {
                // At 8000 samples a second, a full read of 160 samples is 20 ms of audio.
                final int numSamplesRead = audioRecord.read(buffer, 0, 160);
                // Error reads never reach dataCallback; after 1200 in a row the recorder restarts,
                // with a report at most once in 15 s.
                if (numSamplesRead == AudioRecord.ERROR_INVALID_OPERATION || numSamplesRead == AudioRecord.ERROR_BAD_VALUE) {
                    errorCount++;
                    if (errorCount >= 1200) {
                        final boolean report = System.currentTimeMillis() - lastErrorReportTime > 15000;
                        if (report) {
                            lastErrorReportTime = System.currentTimeMillis();
                            reportReinit(numSamplesRead, "error code");
                        }
                        restart();
                        errorCount = 0;
                    }
                    continue;
                } else {
                    errorCount = 0;
                }
                // Short reads still reach the callback; after 5000 in a row the recorder restarts,
                // and retryCount decides the extra report and stop.
                if (numSamplesRead != 160) {
                    badReadCount++;
                    if (badReadCount >= 5000) {
                        if (System.currentTimeMillis() - lastShortReportTime > 15000) {
                            lastShortReportTime = System.currentTimeMillis();
                            reportReinit(numSamplesRead, "read != 160");
                        }
                        retryCount++;
                        if (retryCount % 20 == 0) {
                            reportReinit(numSamplesRead, "try 20, stop + start");
                        }
                        // At retryCount 40 both checks hold: the "try 20" report goes out,
                        // MediaHub is stopped, and the restart below still runs.
                        if (retryCount % 40 == 0) {
                            MediaHub.InstanceHolder.INSTANCE.stop();
                        }
                        restart();
                        badReadCount = 0;
                    }
                } else {
                    badReadCount = 0;
                }
                // Passes the count actually read, which can be below 160 or 0; the same buffer is
                // refilled on the next read, so a callback that keeps samples needs its own copy.
                dataCallback.onData(buffer, numSamplesRead);
            }
        }
    }

    private void reportReinit(int read, String msg) {
        final Map<String, String> args = new ArrayMap<>();
        args.put("action", "AudioRecord.reInit");
        args.put("msg", msg);
        // Sent as retryCount at the moment of the report, so the error-code reports carry the
        // short-read count as well.
        args.put("tryCount", retryCount + "");
        args.put("read", String.valueOf(read));
        Analytics.track("native", "audio_record", args);
    }
}
