package unnamed;

/**
 * Copies raw PCM bytes unchanged. Its buffer is type 0 with 1024 bytes.
 */
public final class PassThroughEncoder implements AudioEncoder {
    private AudioEncoder.AudioBuffer buffer = new AudioEncoder.AudioBuffer(0, 1024);

    @Override
    public final void init() {
    }

    @Override
    public final AudioEncoder.AudioBuffer getBuffer() {
        return buffer;
    }

    @Override
    public final int encode(AudioEncoder.AudioBuffer buffer, byte[] bytes) {
        final int length = buffer.length;
        // The caller's array must hold at least length bytes.
        System.arraycopy(buffer.bytes, 0, bytes, 0, length);
        return length;
    }

    @Override
    public final void release() {

    }
}
