/*
 * Two screen display modes, each with the integer code that is stored in preferences and mapped
 * back by fromCode.
 */
package unnamed;

public enum ScreenDisplayMode {
    NORMAL(0),
    CUTOUT(1);
    
    int code;

    private ScreenDisplayMode(int code) {
        this.code = code;
    }

    public static ScreenDisplayMode fromCode(int code) {
        switch (code) {
            case 0:
                return NORMAL;
            case 1:
                return CUTOUT;
            // Codes other than 0 and 1 give null.
            default:
                return null;
        }
    }
}
