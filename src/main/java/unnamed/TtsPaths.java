package unnamed;

/** Where the TTS models lie, once TtsResources has worked it out. */
public final class TtsPaths {
    public static String voicePath;
    public static String defaultTtsPath;
}
