/*
 * Plain mutable rectangle holding left, top, width and height as public ints.
 */
package unnamed;

/**
 * 区域实体
 */

public final class FrameRect {
    public int left;
    public int top;
    public int width;
    public int height;
}
