// Stands in for iFlytek's TTS engine (com.iflytek.tts.TtsService, not served). NOT A REAL SYNTHESIZER: it reads
// nothing from its model files and turns a text into 16 kHz 16-bit mono PCM, 100 ms of a quiet tone per character,
// which it hands to its TtsPlayer as the engine hands over its speech.
package com.iflytek.tts.TtsService;

public final class TtsEngine {
    public static final int SAMPLE_RATE = 16000;
    private static TtsPlayer player;
    private static String[] models;

    private TtsEngine() {
    }

    public static synchronized void setPlayer(TtsPlayer p) {
        player = p;
    }

    public static synchronized void load(String... modelPaths) {
        models = modelPaths;
    }

    /** Speaks the text through the player; answers false when no player is set. */
    public static synchronized boolean speak(String text) {
        if (player == null || text == null) return false;
        int samples = SAMPLE_RATE / 10 * text.length();
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short s = (short) (2000 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        player.play(pcm);
        return true;
    }

    public static synchronized void stop() {
        if (player != null) player.stop();
    }
}
