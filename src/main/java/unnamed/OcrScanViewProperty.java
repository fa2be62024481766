/*
 * Applies string attributes from the AJX layer to an OCR scan view by writing parsed values into a
 * shared OcrScanConfig. The constructor keeps the screen on through the host window, so the native
 * context must be an Activity or the cast fails. updateAttribute converts frame values from
 * standard units to pixels and then has the view redraw its mask; hiddenMask and unknown keys go
 * on to BaseProperty.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.ocr.Ajx3OcrScanView;

public final class OcrScanViewProperty extends BaseProperty<Ajx3OcrScanView> implements
        android.view.ViewTreeObserver.OnGlobalLayoutListener {

    private Context context;
    private OcrScanConfig mOcrScanConfig;

    public OcrScanViewProperty(Ajx3OcrScanView view, OcrScanConfig ocrScanConfig, IAjxContext ajxContext) {
        super(view, ajxContext);

        this.view = view;
        context = ajxContext.getNativeContext();
        Activity activity = (Activity) context;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.mOcrScanConfig = ocrScanConfig;
    }

    @Override
    protected void updateAttribute(String key, Object value) {
        // Every value is cast to String, so a non-String value throws ClassCastException before
        // any key is handled.
        new StringBuilder().append(key).append(":").append((String) value);
        switch (key) {
            case "id":
                mOcrScanConfig.id = (String) value;

                break;
            case "frameRect": {
                String frameRectStr = (String) value;

                // Empty or null input resets the frame to zeros; the mask is refreshed in both
                // cases.
                if (TextUtils.isEmpty(frameRectStr)) {
                    mOcrScanConfig.left = 0;
                    mOcrScanConfig.top = 0;
                    mOcrScanConfig.width = 0;
                    mOcrScanConfig.height = 0;
                } else {
                    // Expected as left;top;width;height, e.g. 10;20;300;200: each part is parsed
                    // as double, narrowed to float and turned into pixels; fewer than four parts
                    // or a non-number throws.
                    String arr[] = frameRectStr.split(";");

                    mOcrScanConfig.left = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(arr[0]));
                    mOcrScanConfig.top = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(arr[1]));
                    mOcrScanConfig.width = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(arr[2]));
                    mOcrScanConfig.height = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(arr[3]));
                }

                view.setMaskView ();
                break;
            }
            case "type":
                // Non-numeric text makes parseInt throw NumberFormatException; count behaves the
                // same.
                mOcrScanConfig.type = Integer.parseInt((String) value);
                break;
            case "count":
                mOcrScanConfig.count = Integer.parseInt((String) value);
                break;
            case "autoScan":
                // Only true, in any letter case, gives true; anything else, including null, gives
                // false.
                mOcrScanConfig.autoScan = Boolean.parseBoolean((String) value);
                break;
            case "hiddenMask":
                // Only the integer 1 hides the mask; other integers show it and non-numeric text
                // throws.
                mOcrScanConfig.hiddenMask = Integer.parseInt((String) value) == 1;
                // 继续交由父类处理
            default:
                super.updateAttribute(key, value);
                break;
        }
    }

    private Ajx3OcrScanView view;

    @Override
    public void onGlobalLayout() {

    }
}
