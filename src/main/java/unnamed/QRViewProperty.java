/*
 * Binds script attributes to the QR scanning view: the framing rectangle, border and scan-line
 * images, mask colour, the decode and camera-error listeners, and starting or stopping the
 * preview. Size and position updates are overridden so the view sits at 0,0 with the display's
 * full width and height in standard units, whatever script asks for. A handler set in the
 * constructor reports the viewfinder's first frame rectangle back to script and then unregisters
 * itself. Image attributes load asynchronously through the shared loader, and two callbacks
 * install the results on the view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.image.PictureFactory;
import com.autonavi.minimap.ajx3.image.PictureParams;
import com.autonavi.minimap.ajx3.loader.ImageCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.util.PathUtils;
import com.autonavi.minimap.ajx3.util.StringUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.AjxQRView;
import com.google.zxing.ajx3.IQRCodeFinderView;

import pl.droidsonroids.gif.GifDrawable;

public final class QRViewProperty extends BaseProperty<AjxQRView> {
    /**
     * Fixed values that updateSize and notifyUpdateSize use in place of the script's top, left,
     * width and height; width and height are display pixels converted to standard units.
     */
    private final int topOffset;
    private final int leftOffset;
    private final int screenWidth;
    private final int screenHeight;
    /**
     * Builds the scan-frame drawable from a loaded border image; GIF results, failures and null
     * bitmaps are ignored, so the frame keeps whatever drawable it already had.
     */
    private ImageCallback focusBorderCallback = new ImageCallback() {
        @Override
        public void onGifLoaded(final GifDrawable gifDrawable) {}

        @Override
        public void onBitmapLoaded(final Bitmap bitmap) {
            if (bitmap != null) {
                PictureParams p = new PictureParams();
                p.imageSize = 2.0f;
                // Each stretch inset is half the bitmap height, so a 40-pixel-tall image gives 20
                // on all four sides.
                int stretchSize = bitmap.getHeight() / 2;
                p.stretch = new int[] {stretchSize, stretchSize, stretchSize, stretchSize};
                Drawable drawable = PictureFactory.edit(mAjxContext.getNativeContext(), bitmap, p);
                mView.setScanFrameDrawable(drawable);
            }
        }

        @Override
        public void onBitmapFailed(final Drawable drawable) {
        }

        @Override
        public void onPrepareLoad(final Drawable drawable) {}
    };

    /**
     * Wraps the loaded scan-line bitmap in a BitmapDrawable, with no stretching, using the app's
     * resources, and hands it to the view.
     */
    private ImageCallback focusLineCallback = new ImageCallback() {
        @Override
        public void onGifLoaded(final GifDrawable gifDrawable) {}

        @Override
        public void onBitmapLoaded(final Bitmap bitmap) {
            Drawable d = new BitmapDrawable(mAjxContext.getNativeContext().getResources(), bitmap);
            mView.setScanLineDrawable(d);
        }

        @Override
        public void onBitmapFailed(final Drawable errorDrawable) {}

        @Override
        public void onPrepareLoad(final Drawable placeHolderDrawable) {}
    };

    /**
     * The pinned width and height are computed once here from display metrics and stored in final
     * fields, so later display changes are not picked up.
     */
    public QRViewProperty(@NonNull final AjxQRView view, @NonNull final IAjxContext context) {
        super(view, context);
        DisplayMetrics dm = context.getNativeContext().getResources().getDisplayMetrics();
        topOffset = 0;
        leftOffset = 0;
        screenWidth = (int) DimensionUtils.pixelToStandardUnit(dm.widthPixels);
        screenHeight = (int) DimensionUtils.pixelToStandardUnit(dm.heightPixels);

        // One-shot handler: it sends the viewfinder's frame rectangle to script, then clears
        // itself.
        mView.getViewfinderView().setStateChangedListner(new IQRCodeFinderView.StateChangedHandler() {
            @Override
            public void onFrameRectChanged(final Rect frameRect) {
                long nativeNodePtr = mAjxContext.getDomTree().getNodeId(mView);
                Parcel parcel = new Parcel();
                // Eight strings follow, as four key/value pairs.
                parcel.writeInt(8);
                // Edges arrive in pixels and are converted to standard units; width and height
                // come from edge differences, so left 60 and right 300 give a focuswidth of 240.
                float changedLeft = DimensionUtils.pixelToStandardUnit(frameRect.left);
                float changedTop = DimensionUtils.pixelToStandardUnit(frameRect.top);
                float changedRight = DimensionUtils.pixelToStandardUnit(frameRect.right);
                float changedBottom = DimensionUtils.pixelToStandardUnit(frameRect.bottom);
                parcel.writeString("focusleft");
                parcel.writeString(String.valueOf(changedLeft));

                parcel.writeString("focustop");
                parcel.writeString(String.valueOf(changedTop));

                parcel.writeString("focuswidth");
                parcel.writeString(String.valueOf(changedRight - changedLeft));

                parcel.writeString("focusheight");
                parcel.writeString(String.valueOf(changedBottom - changedTop));

                mAjxContext.invokeJsEvent("", nativeNodePtr, parcel, null);
                // Clearing the listener limits the report to the first frame change; later changes
                // are not sent unless a listener is set again.
                mView.getViewfinderView().setStateChangedListner(null);
            }
        });
    }

    /**
     * The four geometry keys get the fixed values instead of the incoming value, so script can't
     * move or resize the view; any other key is not passed to the superclass because there is no
     * default branch.
     */
    @Override
    public void updateSize(final String key, final float value, final boolean skipDynamicSetter,
                           final boolean forceShouldSet, final boolean cacheAttr, final boolean skipLayout) {
        switch (key) {
            case "height":
                super.updateSize(key, screenHeight, skipDynamicSetter, forceShouldSet, cacheAttr, skipLayout);
                break;
            case "width":
                super.updateSize(key, screenWidth, skipDynamicSetter, forceShouldSet, cacheAttr, skipLayout);
                break;
            case "top":
                super.updateSize(key, topOffset, skipDynamicSetter, forceShouldSet, cacheAttr, skipLayout);
                break;
            case "left":
                super.updateSize(key, leftOffset, skipDynamicSetter, forceShouldSet, cacheAttr, skipLayout);
                break;
        }
    }

    @Override
    protected void updateAttribute(String key, Object value) {
        // Null values are dropped before dispatch, so every case below sees a non-null value.
        if (value == null) {
            return;
        }

        switch (key) {
            // Any non-null value installs a new decode listener bound to this property.
            case "capture":
                if (value == null) ((AjxQRView) mView).setDecodeListener(null);
                else ((AjxQRView) mView).setDecodeListener(new QRViewDecodeListener(this));
                break;
            case "focusleft":
                if (value != null) {
                    // The string is parsed as an integer in standard units and converted to
                    // pixels; text that doesn't parse becomes -1 before conversion.
                    int left = DimensionUtils.standardUnitToPixel(StringUtils.parseInt((String) value, -1));
                    ((AjxQRView) mView).setFramingLeft(left);
                }
                break;
            case "focustop":
                if (value != null) {
                    int top = DimensionUtils.standardUnitToPixel(StringUtils.parseInt((String) value, -1));
                    ((AjxQRView) mView).setFramingTop(top);
                }
                break;
            case "focuswidth":
                if (value != null) {
                    int width = DimensionUtils.standardUnitToPixel(StringUtils.parseInt((String) value, -1));
                    ((AjxQRView) mView).setFramingWidth(width);
                }
                break;
            case "focusheight":
                if (value != null) {
                    int height = DimensionUtils.standardUnitToPixel(StringUtils.parseInt((String) value, -1));
                    ((AjxQRView) mView).setFramingHeight(height);
                }
                break;
            // Loading is asynchronous; the matching callback applies the image when it arrives.
            case "focusborderimage":
                loadImage2(value, focusBorderCallback);
                break;
            case "focuslineimage":
                loadImage2(value, focusLineCallback);
                break;
            case "maskcolor":
                if (value != null) {
                    // Accepts a number or a colour string: a Float is truncated to int, and any
                    // other type keeps -1, which as an ARGB int is opaque white.
                    int maskColor = -1;
                    if (value instanceof Float) {
                        maskColor = (int) ((float) value);
                    }
                    if (value instanceof Integer) {
                        maskColor = (int) ((Integer) value);
                    }
                    if (value instanceof String) {
                        maskColor = StringUtils.parseColor((String) value);
                    }

                    ((AjxQRView) mView).setMaskcolor(maskColor);
                }
                break;
            case "cameraError":
                // Any non-null value installs a camera-error listener bound to this property.
                if (value == null) mView.setCameraErrorListener(null);
                else mView.setCameraErrorListener(new QRViewCameraErrorListener(this));
                break;
            case "action":
                // Only the strings startscan and stopscan have an effect; other values and
                // non-strings are ignored.
                if (value instanceof String) {
                    String action = (String) value;
                    if ("startscan".equals(action)) {
                        mView.startPreview();
                    } else if ("stopscan".equals(action)) {
                        mView.stopPreview();
                    }
                }
                break;
            default:
                super.updateAttribute(key, value);
        }
    }

    /**
     * Only string values are loaded; the URL is normalised first, and the picture params are built
     * from the normalised URL.
     */
    private void loadImage2(final Object value, final ImageCallback imageCallback) {
        if (value instanceof String) {
            String url = PathUtils.preProcessUrl((String) value);
            PictureParams pictureParams = PictureParams.make(mAjxContext, url, false);
            loadImage2(url, pictureParams, imageCallback);
        }
    }

    /**
     * Asks Ajx for a loader chosen by the URL and loads into mView, sending the result to the
     * given callback.
     */
    private void loadImage2(final String url, final PictureParams p, final ImageCallback imageCallback) {
        Ajx.getInstance()
           .lookupLoader(url)
           .loadImage(mView, mAjxContext, p, imageCallback);
    }

    @Override
    public Object getAttribute(final String key) {
        return super.getAttribute(key);
    }

    /**
     * Mirrors updateSize: the four geometry keys report the fixed values, so what is notified
     * matches what was applied; other keys pass through with their own value.
     */
    @Override
    protected void notifyUpdateSize(final String key, final float value) {
        float v = value;
        switch (key) {
            case "height":
                v = screenHeight;
                break;
            case "left":
                v = leftOffset;
                break;
            case "top":
                v = topOffset;
                break;
            case "width":
                v = screenWidth;
                break;
        }
        super.notifyUpdateSize(key, v);
    }
}
