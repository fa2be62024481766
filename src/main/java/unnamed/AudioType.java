package unnamed;

/** The encoding of an audio message, as the AIM SDK gives it (AIMMsgAudioType). */
public enum AudioType {
    AUDIO_TYPE_UNKNOWN(-1), AUDIO_TYPE_OPUS(0), AUDIO_TYPE_OGG(1), AUDIO_TYPE_AMR(2);

    public final int value;

    AudioType(int value) {
        this.value = value;
    }

    public static AudioType fromValue(int value) {
        for (AudioType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return AUDIO_TYPE_UNKNOWN;
    }
}
