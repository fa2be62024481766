/*
 * Mutable rectangle of four public int fields; toString prints all of them, e.g.
 * FrameResult{left=1, top=2, width=3, height=4}.
 */
package unnamed;

/**
 * 识别区域result实体
 */

public final class FrameResult {

    public int left;
    public int top;
    public int width;
    public int height;

    @Override
    public String toString() {
        return "FrameResult{" +
                "left=" + left +
                ", top=" + top +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
