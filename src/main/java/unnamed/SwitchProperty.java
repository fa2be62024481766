/*
 * Maps script attributes onto a toggle switch view: checked state, enabled state, and a JSON
 * "model" that holds a preset style type (A, B or C) plus single colour, size, padding, border and
 * shadow overrides. On the first attribute update of any key, it checks the node's model for a
 * known type and applies style A when there is none. Presets that size the thumb or track padding
 * from the node's inner height set flags that let onLayout recompute those sizes when the height
 * changes, and an explicit thumbSize or padding clears the matching flag. User toggles are written
 * back through the base attribute update and sent to script as a "switch" event.
 */
package unnamed;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.sdk.AjxDelegate;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.util.StringUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.SwitchView;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwitchProperty extends BaseProperty<SwitchView> {
    /**
     * Thumb inset in pixels for style A; the thumb radius is half of inner height minus this.
     */
    private static final float thumbMargin = DimensionUtils.dipToPixelFloat(6.0F, 0.0F);
    /**
     * Track stroke width in pixels used by style B.
     */
    private static final float trackStrokeWidth = DimensionUtils.dipToPixelFloat(1.0F, 0.0F);
    /**
     * Thumb inset in pixels for style C, used the same way as thumbMargin.
     */
    private static final float thumbMarginC = DimensionUtils.dipToPixelFloat(6.0F, 0.0F);
    /**
     * Height last recorded by getInnerHeight; onLayout recomputes sizes only when the laid-out
     * height differs from it.
     */
    private int lastHeight = 0;
    /**
     * Makes the default-style check in updateAttribute run only once per property.
     */
    private boolean modelParsed = false;
    /**
     * Last preset applied ("A", "B" or "C"), or null before any; it picks the formulas onLayout
     * uses.
     */
    private String styleType;
    /**
     * True while the current preset derives the thumb radius from height; an explicit thumbSize
     * sets it false.
     */
    private boolean autoThumbRadius;
    /**
     * True while the current preset derives track padding from height (only style C); an explicit
     * padding sets it false.
     */
    private boolean autoTrackPadding;
    /**
     * Runs on each toggle: reports the view to AjxDelegate's click tracking, passes the new state
     * as "on" to the base six-argument updateAttribute, then sends a "switch" event with on set to
     * "true" or "false".
     */
    private SwitchView.OnCheckedChangeListener checkedChangeListener = new SwitchView.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final View view, final boolean checked) {
            AjxDelegate.getInstance().trackViewOnClick(view);
            updateAttribute("on", checked, false, true, false, false);
            long nativeNodePtr = mAjxContext.getDomTree().getNodeId(mView);
            Parcel parcel = new Parcel();
            parcel.writeInt(2);
            parcel.writeString("on");
            parcel.writeString(String.valueOf(checked));
            mAjxContext.invokeJsEvent("switch", nativeNodePtr, parcel, null);
        }
    };

    public SwitchProperty(@NonNull SwitchView view, @NonNull IAjxContext context) {
        super(view, context);
        // Registered once here; every toggle goes through checkedChangeListener.
        view.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void applyModel(Object modelValue) {
        if (modelValue instanceof String) {
            try {
                JSONObject js = new JSONObject((String) modelValue);
                // The preset is applied before the other keys because it resets colours, strokes
                // and padding; keys applied afterwards then override it.
                if (js.has("type")) {
                    applyProperty("type", js.opt("type"));
                    // Removing type stops the key loop from applying the preset again after the
                    // overrides, which would undo them.
                    js.remove("type");
                }
                Iterator<String> it = js.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Keys with empty names are skipped; non-string models and malformed JSON
                    // change nothing.
                    if (!TextUtils.isEmpty(key)) {
                        applyProperty(key, js.opt(key));
                    }
                }
            } catch (JSONException e) {
                // malformed model JSON is ignored
            }
        }
    }

    /**
     * Applies one model key. Each case acts only on a String value, and unknown keys do nothing.
     */
    private void applyProperty(String attr, Object data) {
        switch (attr) {
            case "onColor":
                if (data instanceof String) {
                    int onColor = StringUtils.parseColor((String) data);
                    mView.setTrackOnColor(onColor);
                }
                break;
            case "offColor":
                if (data instanceof String) {
                    int offColor = StringUtils.parseColor((String) data);
                    mView.setTrackOffColor(offColor);
                }
                break;
            case "onThumbColor":
                if (data instanceof String) {
                    int onThumbColor = StringUtils.parseColor((String) data);
                    mView.setThumbOnColor(onThumbColor);
                }
                break;
            case "offThumbColor":
                if (data instanceof String) {
                    int offThumbColor = StringUtils.parseColor((String) data);
                    mView.setThumbOffColor(offThumbColor);
                }
                break;
            case "thumbSize":
                if (data instanceof String) {
                    String rawThumbSize = (String) data;
                    String thumbSize = rawThumbSize.trim();
                    // A trailing px is dropped before the value is parsed from standard units to
                    // pixels, so "24px" is parsed as "24".
                    if (thumbSize.endsWith("px")) {
                        thumbSize = rawThumbSize.substring(0, rawThumbSize.length() - 2);
                    }
                    int size = StringUtils.parseStandUnit2Px(mView.getContext(), thumbSize);
                    // The size is a diameter, so a parsed 24 pixels gives a radius of 12; clearing
                    // autoThumbRadius stops onLayout from resizing the thumb later.
                    mView.setThumbRadius(size * 0.5F);
                    autoThumbRadius = false;
                }
                break;
            case "padding":
                if (data instanceof String) {
                    String padding = (String) data;
                    // Expects four comma-separated numbers in standard units; when parsing doesn't
                    // give four values the padding is left unchanged, but auto padding is still
                    // turned off.
                    int[] padding4Int = StringUtils.parse4Int(padding.trim(), ',', 0);
                    if (padding4Int != null && padding4Int.length == 4) {
                        float[] ps = new float[4];
                        for (int i = 0; i < ps.length; i++) {
                            ps[i] = DimensionUtils.standardUnitToPixelPrecise(padding4Int[i]);
                        }
                        // Arguments are taken from parsed entries 0, 3, 1, 2 in that order, so
                        // "1,2,3,4" is passed as 1, 4, 2, 3 after conversion to pixels.
                        mView.setTrackPadding(ps[0], ps[3], ps[1], ps[2]);
                    }
                    autoTrackPadding = false;
                }
                break;
            case "showShadow":
                if (data instanceof String) {
                    boolean show = StringUtils.parseBoolean((String) data);
                    mView.showShadow(show);
                }
                break;
            case "onBorderColor":
                if (data instanceof String) {
                    int onBorderColor = StringUtils.parseColor((String) data);
                    mView.setTrackStrokeOnColor(onBorderColor);
                }
                break;
            case "offBorderColor":
                if (data instanceof String) {
                    int offBorderColor = StringUtils.parseColor((String) data);
                    mView.setTrackStrokeOffColor(offBorderColor);
                }
                break;
            case "onBorderWidth":
                if (data instanceof String) {
                    String rawOnBorderWidth = (String) data;
                    String onBorderWidth = rawOnBorderWidth.trim();
                    if (onBorderWidth.endsWith("px")) {
                        onBorderWidth = rawOnBorderWidth.substring(0, rawOnBorderWidth.length() - 2);
                    }
                    int size = StringUtils.parseStandUnit2Px(mView.getContext(), onBorderWidth);
                    mView.setTrackStrokeOnWidth(size);
                }
                break;
            case "offBorderWidth":
                if (data instanceof String) {
                    String rawOffBorderWidth = (String) data;
                    String offBorderWidth = rawOffBorderWidth.trim();
                    if (offBorderWidth.endsWith("px")) {
                        offBorderWidth = rawOffBorderWidth.substring(0, rawOffBorderWidth.length() - 2);
                    }
                    int size2 = StringUtils.parseStandUnit2Px(mView.getContext(), offBorderWidth);
                    mView.setTrackStrokeOffWidth(size2);
                }
                break;
            case "type":
                if (data instanceof String) {
                    String type = ((String) data);
                    // An empty type returns without changes; unknown types reach the default
                    // branch and change nothing.
                    if (TextUtils.isEmpty(type)) {
                        return;
                    }
                    switch (type) {
                        case "A":
                            applyStyleA();
                            break;
                        case "B":
                            mView.setTrackColor(0x00000000, 0x00000000);
                            mView.setTrackPadding(0, 0, 0, 0);
                            mView.setTrackStroke(trackStrokeWidth, 0xFFEC3845, 0xFFF3F3F5);
                            mView.setThumbColor(0xFFEC3845, 0xFFF3F3F5);
                            mView.setThumbStroke(0, Color.TRANSPARENT, Color.TRANSPARENT);
                            // Radius is a quarter of the inner height, clamped at 0; an inner
                            // height of 40 px gives 10.
                            float v = getInnerHeight() / 2f * 0.5f;
                            mView.setThumbRadius(v < 0 ? 0f : v);
                            autoThumbRadius = true;
                            // B keeps the track padding fixed at zero, so onLayout recomputes only
                            // its thumb.
                            autoTrackPadding = false;
                            styleType = "B";
                            break;
                        case "C":
                            float innerHeight = getInnerHeight();
                            // Padding on every side is a quarter of the inner height, so 40 px
                            // gives 10; both sizes are then kept in step with layout by the flags
                            // below.
                            float z = innerHeight / 4f;
                            mView.setTrackColor(0xFF514D4B, 0xFF13161F);
                            mView.setTrackPadding(z, z, z, z);
                            mView.setTrackStroke(0, Color.TRANSPARENT, Color.TRANSPARENT);
                            mView.setThumbColor(0xFFCA9E70, 0xFF373C4D);
                            mView.setThumbStroke(0, Color.TRANSPARENT, Color.TRANSPARENT);
                            // If thumbMarginC is 12 px, an inner height of 40 gives a radius of
                            // 14; negative results clamp to 0.
                            float v2 = (innerHeight - thumbMarginC) * 0.5f;
                            mView.setThumbRadius(v2 < 0 ? 0f : v2);
                            autoThumbRadius = true;
                            autoTrackPadding = true;
                            styleType = "C";
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Default preset, used for type A and whenever the model names no known type. The thumb radius
     * is half of inner height minus thumbMargin, clamped at 0, so a 12-px margin and 40 px inner
     * height give 14.
     */
    private void applyStyleA() {
        mView.setTrackColor(0xFF4182FF, 0x19000000);
        mView.setTrackPadding(0, 0, 0, 0);
        mView.setTrackStroke(0, Color.TRANSPARENT, Color.TRANSPARENT);
        mView.setThumbColor(0xFFFFFFFF, 0xFFFFFFFF);
        mView.setThumbStroke(0, Color.TRANSPARENT, Color.TRANSPARENT);
        float v = (getInnerHeight() - thumbMargin) * 0.5f;
        mView.setThumbRadius(v < 0 ? 0f : v);
        autoThumbRadius = true;
        autoTrackPadding = false;
        styleType = "A";
    }

    @Override
    protected void updateAttribute(String key, Object value) {
        // Runs once, before the first key of any kind is handled: if the node's model fails to
        // parse or has no type A, B or C, style A is applied as the default; a known type is left
        // for the "model" key to apply.
        if (!modelParsed) {
            modelParsed = true;
            Object model = mNode.getAttributeValue("model");
            boolean defaultStyle = true;
            if (model != null && model instanceof String) {
                try {
                    JSONObject js = new JSONObject((String) model);
                    if (js.has("type")) {
                        String type = js.getString("type");
                        if (type != null) {
                            switch (type) {
                                case "A":
                                case "B":
                                case "C":
                                    defaultStyle = false;
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // malformed model falls back to the default style
                }
            }
            if (defaultStyle) {
                applyStyleA();
            }
        }

        switch (key) {
            case "on":
                // Starts from the current state, so values of other types keep it; a string counts
                // as true only if it equals "true" ignoring case.
                boolean on = mView.isChecked();
                if (value instanceof Boolean) {
                    on = (boolean) value;
                } else if (value instanceof String) {
                    on = Boolean.valueOf((String) value);
                }
                // setChecked is called only when the state differs, so when the change listener
                // writes "on" back, the view already holds that state and is not set again.
                if (mView.isChecked() != on) {
                    mView.setChecked(on);
                }
                break;
            case "model":
                applyModel(value);
                break;
            case "disabled":
                // Only string values are read; other types leave the enabled state as it is.
                if (value instanceof String) {
                    if (StringUtils.parseBoolean((String) value)) {
                        mView.setEnabled(false);
                    } else {
                        mView.setEnabled(true);
                    }
                }
                break;
            default:
                super.updateAttribute(key, value);
        }
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputes only when the layout changed and the new height differs from lastHeight;
        // lastHeight is updated only through getInnerHeight.
        if (changed && lastHeight != (bottom - top)) {
            if (autoTrackPadding && styleType != null) {
                switch (styleType) {
                    // Only style C has auto padding; B is matched but does nothing.
                    case "C":
                        float innerHeight = getInnerHeight();
                        float trackPadding = innerHeight / 4f;
                        mView.setTrackPadding(trackPadding, trackPadding, trackPadding, trackPadding);
                        break;
                    case "B":
                        break;
                }
            }
            // Uses the same formulas as the presets, re-run with the new inner height and clamped
            // at 0.
            if (autoThumbRadius && styleType != null) {
                float v = getInnerHeight();
                switch (styleType) {
                    case "A":
                        float v2 = (v - thumbMargin) * 0.5f;
                        mView.setThumbRadius(v2 < 0 ? 0f : v2);
                        break;
                    case "B":
                        float v3 = v / 2f * 0.5f;
                        mView.setThumbRadius(v3 < 0 ? 0f : v3);
                        break;
                    case "C":
                        float v4 = (v - thumbMarginC) * 0.5f;
                        mView.setThumbRadius(v4 < 0 ? 0f : v4);
                        break;
                }
            }
        }
    }

    // Also records the current layout height for onLayout's change check.
    private float getInnerHeight() {
        // Result is in pixels: node height minus entries 0 and 2 of the float[] style value read
        // here, so a height of 44 with 2 and 2 gives 40 after conversion; without a float[] these
        // count as zero. The result can be negative, and callers clamp the radius.
        Object padding = mNode.getStyleValue(1056964650, 0);
        float vPadding = 0;
        float vPadding2 = 0;
        if (padding instanceof float[]) {
            float[] paddings = (float[]) padding;
            vPadding = DimensionUtils.standardUnitToPixelPrecise(paddings[0]);
            vPadding2 = DimensionUtils.standardUnitToPixelPrecise(paddings[2]);
        }
        float vHeight = DimensionUtils.standardUnitToPixel(mNode.getHeight());
        lastHeight = getView().getLayoutParams().height;
        return vHeight - vPadding - vPadding2;
    }
}
