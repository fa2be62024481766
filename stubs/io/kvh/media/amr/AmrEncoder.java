// Stands in for the AMR-NB encoder io.kvh.media.amr.AmrEncoder (a JNI build of opencore-amr, not served).
// NOT A REAL AMR CODEC: each 160-sample frame becomes a frame of the chosen mode's size (header byte included), but the
// payload is only the frame's samples coarsely sampled, not AMR speech bits; no player can decode it as speech.
package io.kvh.media.amr;

public final class AmrEncoder {
    public enum Mode { MR475, MR515, MR59, MR67, MR74, MR795, MR102, MR122, MRDTX, N_MODES }

    /** Frame sizes in bytes, header included, by mode ordinal (MRDTX = a comfort-noise frame). */
    private static final int[] FRAME_SIZE = {13, 14, 16, 18, 20, 21, 27, 32, 6};
    private static final int SAMPLES = 160;

    private AmrEncoder() {
    }

    public static void init(int dtx) {
    }

    /** Encodes 160 samples into out; answers the frame length, or -1 for a bad mode, too few samples or too small an out. */
    public static int encode(int mode, short[] in, byte[] out) {
        if (mode < 0 || mode >= FRAME_SIZE.length || in == null || in.length < SAMPLES) return -1;
        int size = FRAME_SIZE[mode];
        if (out == null || out.length < size) return -1;
        out[0] = (byte) (mode << 3 | 0x04); // frame type, quality bit set
        for (int i = 1; i < size; i++) out[i] = (byte) (in[(i - 1) * SAMPLES / (size - 1)] >> 8);
        return size;
    }

    public static void exit() {
    }
}
