/*
 * Plays raw PCM chunks through one streaming AudioTrack that is created on the first non-empty
 * play call and then reused across calls. stop halts output and discards queued audio but keeps
 * the track. release frees it and clears the field, so a later play builds a fresh track.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.iflytek.tts.TtsService.TtsPlayer;

public final class PcmAudioPlayer implements TtsPlayer {

    private AudioTrack track;

    @Override
    public final void play(byte[] pcmBytes) {
        // Null or empty input returns before any track is created.
        if (null == pcmBytes || pcmBytes.length == 0) {
            return;
        }

        if (null == track) {
            // The format is 16000 Hz, mono, 16-bit, so the 20480-byte buffer holds 10240 samples,
            // which is 0.64 s of audio.
            track = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    16000,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, 20480,
                    AudioTrack.MODE_STREAM);
        }

        try {
            if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                track.write(pcmBytes, 0, pcmBytes.length);
                track.play();
            } else {
                String str = "09" + ":" + track.getState();
            }
        } catch (Throwable th) {
            String str2 = "08" + th;
        }
    }

    @Override
    public final void stop() {
        AudioTrack audioTrack = track;
        try {
            if (audioTrack != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    track.pause();
                } else {
                    track.stop();
                }
                // Flush runs after both pause and stop, so queued data is dropped either way.
                track.flush();
            }
        } catch (IllegalStateException t) {
            t.printStackTrace();
        }
    }

    @Override
    public final void onStateChange(int oldState) {
    }

    @Override
    public final void release() {
        if (null != track) {
            track.flush();
            track.release();
            // Clearing the field makes the next play call create a new track.
            track = null;
        }
    }

}
