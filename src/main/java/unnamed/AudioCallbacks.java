package unnamed;

/**
 * Groups the audio callback interfaces so producers can hand out samples either as shorts or as
 * bytes.
 */
public final class AudioCallbacks {

    /**
     * receives audio data as short samples
     */
    public interface ShortDataCallback {
        void onData(short[] data, int length);
    }

    /**
     * receives audio data as bytes
     */
    public static interface AudioDataCallback {

        void onData(byte[] data, int length);
    }

    /**
     * receives audio data as bytes and is told when the data ends
     */
    public static interface AudioDataWithEndCallback {

        public void onData(byte[] data, int length);

        public void onEnd();
    }

}
