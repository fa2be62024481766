// Stands in for iFlytek's TTS engine output interface (com.iflytek.tts.TtsService, not served): what the engine hands
// its synthesized PCM (16 kHz, 16-bit mono) to, and the state changes it reports.
package com.iflytek.tts.TtsService;

public interface TtsPlayer {
    void play(byte[] pcm);

    void stop();

    void onStateChange(int oldState);

    void release();
}
