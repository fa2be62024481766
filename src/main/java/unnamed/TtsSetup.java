package unnamed;

import com.iflytek.tts.TtsService.TtsEngine;

/** Sets the TTS engine up: its speech goes out through PcmAudioPlayer, its models are those TtsResources names. */
public final class TtsSetup {
    public static void init() {
        TtsEngine.setPlayer(new PcmAudioPlayer());
    }

    public static void load() {
        TtsEngine.load(TtsResources.getCommonModelPath(), TtsResources.getXiaoyanModelPath());
    }
}
