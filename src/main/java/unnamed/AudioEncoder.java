package unnamed;

/**
 * Turns one buffer of PCM into the given byte array and returns how many bytes are valid.
 */
public interface AudioEncoder {
    void init();

    void release();

    AudioEncoder.AudioBuffer getBuffer();

    int encode(AudioEncoder.AudioBuffer buffer, byte[] bytes);

    final class AudioBuffer {
        public int type;
        public int capacity;
        public int length;
        public short[] shorts;
        public byte[] bytes;

        public AudioBuffer(int type, int capacity) {
            this.type = type;
            this.capacity = capacity;
            // Type 1 keeps samples in shorts. Any other type uses bytes, and the other array stays
            // null.
            if (type == 1) {
                shorts = new short[capacity];
            } else {
                bytes = new byte[capacity];
            }
        }
    }
}
