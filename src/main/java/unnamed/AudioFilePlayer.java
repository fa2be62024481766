package unnamed;

import android.media.MediaPlayer;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.IOException;

/**
 * Plays local files with one reused MediaPlayer and reports to the listener.
 */
public final class AudioFilePlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    TaskListener listener;
    MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * 播放本地音频文件
     *
     * @param path   音频文件全路径
     * @param volume (0.0-1.0)，超出范围时使用0.8
     * @throws RecordException IO异常、文件找不到
     */
    public final void play(@NonNull String path, double volume) throws RecordException {
        if (!new File(path).exists()) {
            throw new RecordException(-6, "AudioFilePlayer file not found: " + path);
        }
        // Reset lets the same player take a new source after an earlier play.
        mediaPlayer.reset();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // The listener hears onFinish before the new playback starts.
        if (listener != null) {
            listener.onFinish();
        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            // 设置音频流的音量
            float v = (float) volume;
            // Both ends count as out of range, so 0 and 1 also become 0.8.
            if (volume <= 0 || volume >= 1) {
                v = 0.8f;
            }
            // This changes the system music stream volume as well as this player's volume.
            AudioFocusManager.getInstance().setVolume(v);
            // 设置播放器的音量
            mediaPlayer.setVolume(v, v);
            mediaPlayer.start();
        } catch (IOException e) {
            throw new RecordException(e);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        mediaPlayer.setOnCompletionListener(null);
        // 播放完成后回调
        if (listener != null) {
            // Completion is reported as progress 1, not through onFinish.
            listener.onProgress(1);
        }
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        final RecordException error = new RecordException(-1, "play error: " + what + '/' + extra);
        mediaPlayer.setOnErrorListener(null);
        if (listener != null) {
            listener.onError(error);
        }
        // Returning true marks the error as handled, so onCompletion is not called after it.
        return true;
    }
}
