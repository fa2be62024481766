/*
 * Plain mutable holder of display options, with public fields and no behaviour; callers set the
 * fields directly.
 */
package unnamed;

public final class LoadOptions {
    public String imageUrl;
    public String title;
    public String subtitle;
    public String tag;
    public int priority;
    public boolean hidden;
    public String description;
    public String extra;
    public String linkUrl;
    public String iconUrl;
    public String labelText;
    public boolean animated;
    public boolean clickable;
    public boolean enabled;
    public boolean filled;
    public boolean dashed;
    public int strokeWidth;
    public int zIndex;
    public boolean visible;

    /**
     * Defaults: strokeWidth and zIndex start at -1 and visible starts true; every other field
     * keeps its Java default of false, 0 or null.
     */
    public LoadOptions() {
        strokeWidth = -1;
        zIndex = -1;
        visible = true;
        animated = false;
        clickable = false;
    }
}
