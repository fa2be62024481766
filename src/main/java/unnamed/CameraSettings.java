/*
 * Mutable camera and clipping configuration for a face scan view, built from a fixed view size and
 * density. Defaults: front camera with flag "1", sampling frequency 3, compress rate 90, zero clip
 * insets, autoScan "false" and an empty scan id.
 */
package unnamed;

public final class CameraSettings {
    public final float density;
    public final int viewWidth;
    public final int viewHeight;
    /**
     * Clip insets in pixels; when set from a clippingRect attribute, the top and bottom insets
     * include the status bar height.
     */
    public int clipLeft;
    public int clipRight;
    public int clipTop;
    public int clipBottom;
    public int compressRate;
    public int samplingFrequency;
    public int frameCount;
    public int frameIndex;
    public String scanId;
    public String autoScan;
    public String cameraType;
    public String cameraFlag;
    public int screenWidth, screenHeight, frameLeft, frameTop, frameWidth, frameHeight, previewWidth, previewHeight;

    public CameraSettings(int viewWidth, int viewHeight, float density) {
        this.scanId = "";
        this.autoScan = "false";
        this.samplingFrequency = 3;
        this.cameraType = "front";
        this.clipLeft = 0;
        this.clipTop = 0;
        this.clipRight = 0;
        this.clipBottom = 0;
        this.compressRate = 90;
        this.cameraFlag = "1";
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.density = density;
    }
}
