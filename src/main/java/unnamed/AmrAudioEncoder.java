package unnamed;

import io.kvh.media.amr.AmrEncoder;

/**
 * Encodes 160-sample short frames with the AMR library in MR122 mode.
 */
public final class AmrAudioEncoder implements AudioEncoder {

    private AudioEncoder.AudioBuffer buffer = new AudioEncoder.AudioBuffer(1, 160);

    @Override
    public final void init() {
        AmrEncoder.init(0);
    }

    @Override
    public final AudioEncoder.AudioBuffer getBuffer() {
        return buffer;
    }

    @Override
    public final int encode(AudioEncoder.AudioBuffer buffer, byte[] bytes) {
        int encoded = 0;
        int length = buffer.length;
        // Only a full 160-sample frame is encoded. Any shorter read returns 0 bytes.
        if (length == 160) {
            short[] shorts = new short[length];
            System.arraycopy(buffer.shorts, 0, shorts, 0, length);
            if (bytes.length > 0 && length > 0) {
                encoded = AmrEncoder.encode(AmrEncoder.Mode.MR122.ordinal(), shorts, bytes);
            }
        }
        return encoded;
    }

    @Override
    public final void release() {
        AmrEncoder.exit();
    }
}
